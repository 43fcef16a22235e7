-- Sample data for the stand-ins (stubs/start loads it after src/main/sql/schema.sql):
-- a presale, a checker and an approver user wired to each other, a branch,
-- picture kinds, and check items each with a short check list.
insert into tblcmpcode (cmpcode, cmpname) values ('01', 'สาขาหลัก');

insert into tblusername (username, passwords, usrfullname, branchno) values
    ('sale01',  '1111', 'พนักงานขาย ทดสอบ', '01'),
    ('check01', '2222', 'ผู้ตรวจสอบ ทดสอบ', '01'),
    ('appr01',  '3333', 'ผู้อนุมัติ ทดสอบ', '01');

insert into tbl_preusername (username, presaleyesno, checkeryesno, approveryesno, userchecker, userapprover) values
    ('sale01',  'Y', 'N', 'N', 'check01', ''),
    ('check01', 'N', 'Y', 'N', '',        'appr01'),
    ('appr01',  'N', 'N', 'Y', '',        '');

insert into tbl_prepicture (prepicture, meaning) values
    ('01', 'บัตรประชาชน'),
    ('02', 'ทะเบียนบ้าน'),
    ('03', 'รูปถ่ายหน้าบ้าน');

insert into tbl_precheck (precheck, meaning) values
    ('01', 'ตรวจสอบเอกสาร'),
    ('02', 'ตรวจสอบที่อยู่');

insert into tbl_prechecklist (precheck, prechecklist, meaning) values
    ('01', '01', 'บัตรประชาชนตรงกับผู้ขอ'),
    ('01', '02', 'ทะเบียนบ้านตรงกับที่อยู่'),
    ('02', '01', 'พบที่อยู่จริง'),
    ('02', '02', 'เพื่อนบ้านยืนยัน');
