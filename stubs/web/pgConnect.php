<?php
// Stand-in for the vendor's PHP web service that WebService.Execute posts to.
// It connects to PostgreSQL with the posted host, database, user and password and runs DBSql
// (several statements allowed). DBType "select": a JSON array of the last statement's rows,
// values as strings, or the bare text null when there is no row. "execute": runs it, answers OK.
// A database error comes back as its message.
$connection = @pg_connect(sprintf("host='%s' port='%s' dbname='%s' user='%s' password='%s'",
    addslashes($_POST['DBhostname'] ?? ''), addslashes(getenv('STUBS_DB_PORT') ?: '5432'),
    addslashes($_POST['DBname'] ?? ''), addslashes($_POST['DBusername'] ?? ''),
    addslashes($_POST['DBpassword'] ?? '')));
if ($connection === false) {
    echo 'could not connect to the database ' . ($_POST['DBname'] ?? '');
    exit;
}
$result = @pg_query($connection, $_POST['DBSql'] ?? '');
if ($result === false) {
    echo pg_last_error($connection);
} elseif (($_POST['DBType'] ?? '') !== 'select') {
    echo 'OK';
} elseif (pg_num_rows($result) === 0) {
    echo 'null';
} else {
    $rows = [];
    while ($row = pg_fetch_assoc($result)) {
        $rows[] = array_map(fn($value) => $value ?? '', $row);
    }
    echo json_encode($rows, JSON_UNESCAPED_UNICODE);
}
pg_close($connection);
