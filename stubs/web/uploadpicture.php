<?php
// Stand-in for the picture upload page (setting dbwebpicture): keeps the multipart file
// field filUpload under pictures/ and answers {"StatusID":"1","Error":""},
// or StatusID 0 with the reason when no file came.
header('Content-Type: application/json');
$file = $_FILES['filUpload'] ?? null;
if ($file === null || $file['error'] !== UPLOAD_ERR_OK) {
    $reason = $file === null ? 'no file in filUpload' : 'upload error ' . $file['error'];
    echo json_encode(['StatusID' => '0', 'Error' => $reason]);
    exit;
}
$folder = __DIR__ . '/pictures';
if (!is_dir($folder)) {
    mkdir($folder, 0777, true);
}
$name = basename(str_replace('\\', '/', $file['name']));
if (!move_uploaded_file($file['tmp_name'], "$folder/$name")) {
    echo json_encode(['StatusID' => '0', 'Error' => "could not keep $name"]);
    exit;
}
echo json_encode(['StatusID' => '1', 'Error' => '']);
