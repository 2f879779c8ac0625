-- The relation database: my-show changes made offline, queued for the next sync (flag 'insert' or 'delete').
CREATE TABLE tb_user_event_relation (event_id TEXT, flag TEXT, user_id TEXT);
CREATE TABLE tb_user_speaker_relation (speaker_id TEXT, flag TEXT, user_id TEXT);
CREATE TABLE tb_user_attendee_relation (attendee_id TEXT, flag TEXT, user_id TEXT);
CREATE TABLE tb_user_exhibitor_relation (exhibitor_id TEXT, flag TEXT, user_id TEXT);
