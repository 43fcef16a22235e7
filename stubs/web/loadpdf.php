<?php
// Stand-in for the report page loadpdf.php?p_reqno=<request>&p_dbmsname=<database> (setting dbwebreport):
// a plain page of the request's fields, its pictures and its check results, read from that database
// with the server's own login (STUBS_DB_HOST, STUBS_DB_PORT, STUBS_DB_USER, STUBS_DB_PASSWORD).
function h($text) { return htmlspecialchars($text ?? '', ENT_QUOTES, 'UTF-8'); }

$requestno = $_GET['p_reqno'] ?? '';
$connection = @pg_connect(sprintf("host='%s' port='%s' dbname='%s' user='%s' password='%s'",
    addslashes(getenv('STUBS_DB_HOST') ?: '127.0.0.1'), addslashes(getenv('STUBS_DB_PORT') ?: '5432'),
    addslashes($_GET['p_dbmsname'] ?? ''), addslashes(getenv('STUBS_DB_USER') ?: ''),
    addslashes(getenv('STUBS_DB_PASSWORD') ?: '')));
if ($connection === false) {
    http_response_code(404);
    echo 'no database ' . h($_GET['p_dbmsname'] ?? '');
    exit;
}
$request = pg_fetch_assoc(pg_query_params($connection,
    'select requestno, toscreendate(requestdate) as requestdate, arname, requestremark, username,
            sp_toprestatus(status) as statusname, userchecker, checkyesno, checked_pass, checkedremark,
            userapprover, approvedyesno, approved_pass, approvedremark
     from tbl_prerequest where requestno = $1', [$requestno]));
if ($request === false) {
    http_response_code(404);
    echo 'no request ' . h($requestno);
    exit;
}
$pictures = pg_fetch_all(pg_query_params($connection,
    'select m.meaning, d.picturename, toscreendate(d.whenupdate) as pictdate, d.timeupdate
     from tbl_prereqpicture d join tbl_prepicture m on m.prepicture = d.prepicture
     where d.requestno = $1 order by d.prepicture', [$requestno])) ?: [];
$checks = pg_fetch_all(pg_query_params($connection,
    'select m.meaning as item, d.checkyesno, d.approved, d.remark, l.meaning as entry,
            c.checked, c.passedyesno, c.remark as entryremark
     from tbl_prereqcheck d join tbl_precheck m on m.precheck = d.precheck
     left join tbl_prereqchecklist c on c.requestno = d.requestno and c.precheck = d.precheck
     left join tbl_prechecklist l on l.precheck = c.precheck and l.prechecklist = c.prechecklist
     where d.requestno = $1 order by d.precheck, c.prechecklist', [$requestno])) ?: [];

function result($decided, $passed) { return $decided === 'Y' ? ($passed === 'Y' ? 'ผ่าน' : 'ไม่ผ่าน') : '-'; }
?>
<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>คำขอ <?= h($request['requestno']) ?></title></head>
<body>
<h1>คำขอ <?= h($request['requestno']) ?></h1>
<table>
<tr><th>วันที่</th><td><?= h($request['requestdate']) ?></td></tr>
<tr><th>ชื่อ</th><td><?= h($request['arname']) ?></td></tr>
<tr><th>หมายเหตุ</th><td><?= h($request['requestremark']) ?></td></tr>
<tr><th>ผู้ขอ</th><td><?= h($request['username']) ?></td></tr>
<tr><th>สถานะ</th><td><?= h($request['statusname']) ?></td></tr>
<tr><th>ผลตรวจสอบ</th><td><?= h(result($request['checkyesno'], $request['checked_pass'])) ?> <?= h($request['userchecker']) ?> <?= h($request['checkedremark']) ?></td></tr>
<tr><th>ผลอนุมัติ</th><td><?= h(result($request['approvedyesno'], $request['approved_pass'])) ?> <?= h($request['userapprover']) ?> <?= h($request['approvedremark']) ?></td></tr>
</table>
<h2>ภาพ</h2>
<?php foreach ($pictures as $picture): ?>
<p><?= h($picture['meaning']) ?> <?= h($picture['pictdate']) ?> <?= h($picture['timeupdate']) ?><br>
<?php if ($picture['picturename'] !== ''): ?><img src="pictures/<?= rawurlencode($picture['picturename']) ?>" alt="<?= h($picture['picturename']) ?>" width="320"><?php endif; ?></p>
<?php endforeach; ?>
<h2>ผลตรวจเช็ค</h2>
<table>
<?php foreach ($checks as $check): ?>
<tr><td><?= h($check['item']) ?></td><td><?= h(result($check['checkyesno'], $check['approved'])) ?></td><td><?= h($check['remark']) ?></td>
<td><?= h($check['entry']) ?></td><td><?= h(result($check['checked'], $check['passedyesno'])) ?></td><td><?= h($check['entryremark']) ?></td></tr>
<?php endforeach; ?>
</table>
</body></html>
