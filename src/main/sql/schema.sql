-- Database objects that the app's SQL uses (sent through the web service to PostgreSQL).
-- Status and all dates are text: the app writes '' into date columns and compares status as text,
-- so every column is text with '' as its default (cancel and similar flags default to 'N').
-- Dates are stored as YYYYMMDD; the screen shows DD/MM/YYYY in the Buddhist era.

create table tblusername (
    username    text primary key,
    passwords   text not null default '',
    usrfullname text not null default '',
    cancel      text not null default 'N',
    branchno    text not null default ''
);

-- roles of a user, and the users that its work goes to
create table tbl_preusername (
    username      text primary key references tblusername,
    presaleyesno  text not null default 'N',
    checkeryesno  text not null default 'N',
    approveryesno text not null default 'N',
    userchecker   text not null default '',
    userapprover  text not null default ''
);

create table tblcmpcode (
    cmpcode text primary key,
    cmpname text not null default ''
);

create table tbl_prerequest (
    requestno         text primary key,
    requestdate       text not null default '',
    requesttime       text not null default '',
    idcardno          text not null default '',
    arname            text not null default '',
    idcardno_garuntee text not null default '',
    garuntee_name     text not null default '',
    whenupdate        text not null default '',
    timeupdate        text not null default '',
    username          text not null default '',
    requestremark     text not null default '',
    status            text not null default '0',
    cancel            text not null default 'N',
    usercancel        text not null default '',
    canceldate        text not null default '',
    canceltime        text not null default '',
    sendcheckyesno    text not null default 'N',
    sendcheckdate     text not null default '',
    sendchecktime     text not null default '',
    userchecker       text not null default '',
    checkdate         text not null default '',
    checktime         text not null default '',
    checkyesno        text not null default '',
    checked_pass      text not null default '',
    checkeddate       text not null default '',
    checkedtime       text not null default '',
    checkedremark     text not null default '',
    sendapproveyesno  text not null default 'N',
    sendapprovedate   text not null default '',
    sendapprovetime   text not null default '',
    userapprover      text not null default '',
    approvedyesno     text not null default '',
    approved_pass     text not null default '',
    approveddate      text not null default '',
    approvedtime      text not null default '',
    approvedremark    text not null default '',
    endjobdate        text not null default '',
    endjobtime        text not null default '',
    userendjob        text not null default ''
);

-- kinds of picture a request carries
create table tbl_prepicture (
    prepicture    text primary key,
    meaning       text not null default '',
    optionyesno   text not null default 'N',
    cancel        text not null default 'N',
    pictureoption text not null default ''
);

create table tbl_prereqpicture (
    requestno     text not null,
    prepicture    text not null,
    pictureyesno  text not null default 'N',
    picturename   text not null default '',
    whenupdate    text not null default '',
    timeupdate    text not null default '',
    pictureoption text not null default '',
    primary key (requestno, prepicture)
);

-- check items, and the check list of each item
create table tbl_precheck (
    precheck text primary key,
    meaning  text not null default '',
    cancel   text not null default 'N'
);

create table tbl_prereqcheck (
    requestno   text not null,
    precheck    text not null,
    checkyesno  text not null default '',
    approved    text not null default '',
    checkercode text not null default '',
    remark      text not null default '',
    whenupdate  text not null default '',
    timeupdate  text not null default '',
    primary key (requestno, precheck)
);

create table tbl_prechecklist (
    precheck     text not null references tbl_precheck,
    prechecklist text not null,
    meaning      text not null default '',
    primary key (precheck, prechecklist)
);

create table tbl_prereqchecklist (
    requestno    text not null,
    precheck     text not null,
    prechecklist text not null,
    checked      text not null default '',
    passedyesno  text not null default '',
    remark       text not null default '',
    whenupdate   text not null default '',
    timeupdate   text not null default '',
    primary key (requestno, precheck, prechecklist)
);

create sequence prerequest_no;

create function togetdate() returns text language sql as
$$ select to_char(localtimestamp, 'YYYYMMDD') $$;

create function togettime() returns text language sql as
$$ select to_char(localtimestamp, 'HH24:MI:SS') $$;

-- stored YYYYMMDD -> DD/MM/YYYY (Buddhist era); '' stays ''
create function toscreendate(d text) returns text language sql as
$$ select case when coalesce(d, '') = '' then ''
               else substr(d, 7, 2) || '/' || substr(d, 5, 2) || '/' || (substr(d, 1, 4)::int + 543)::text end $$;

-- the inverse of toscreendate
create function tosysdate(s text) returns text language sql as
$$ select case when coalesce(s, '') = '' then ''
               else lpad((split_part(s, '/', 3)::int - 543)::text, 4, '0') || split_part(s, '/', 2) || split_part(s, '/', 1) end $$;

create function sp_toprestatus(status text) returns text language sql as
$$ select case status
               when '0'  then 'บันทึกคำขอ'
               when '1'  then 'ส่งตรวจสอบ'
               when '01' then 'ผู้ตรวจสอบตีกลับ'
               when '2'  then 'กำลังตรวจสอบ'
               when '3'  then 'ตรวจสอบแล้ว'
               when '4'  then 'ส่งขออนุมัติ'
               when '5'  then 'กำลังพิจารณา'
               when '6'  then 'พิจารณาแล้ว'
               when '7'  then 'ปิดคำขอ'
               when '20' then 'ผู้อนุมัติตีกลับ'
               else status end $$;

-- next request number; the first two arguments (kept by the app's call) are not used
create function sp_genprerequest(p1 text, p2 text, username text) returns text language sql as
$$ select lpad(nextval('prerequest_no')::text, 8, '0') $$;

create function sp_userchecker(username text) returns text language sql as
$$ select coalesce((select userchecker from tbl_preusername where tbl_preusername.username = $1), '') $$;

create function sp_userapprover(username text) returns text language sql as
$$ select coalesce((select userapprover from tbl_preusername where tbl_preusername.username = $1), '') $$;

-- the request's check rows from the active check items; rows that already stand are kept
create function sp_precreatechecklist(p_requestno text) returns integer language plpgsql as
$$
declare
    created integer;
    listed integer;
begin
    insert into tbl_prereqcheck (requestno, precheck)
    select p_requestno, m.precheck from tbl_precheck m
    where m.cancel = 'N'
      and not exists (select 1 from tbl_prereqcheck d where d.requestno = p_requestno and d.precheck = m.precheck);
    get diagnostics created = row_count;

    insert into tbl_prereqchecklist (requestno, precheck, prechecklist)
    select p_requestno, l.precheck, l.prechecklist
    from tbl_prechecklist l join tbl_precheck m on m.precheck = l.precheck
    where m.cancel = 'N'
      and not exists (select 1 from tbl_prereqchecklist d
                      where d.requestno = p_requestno and d.precheck = l.precheck and d.prechecklist = l.prechecklist);
    get diagnostics listed = row_count;
    return created + listed;
end
$$;
