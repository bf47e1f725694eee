-- The quiz database: DatabaseInstaller copies it from the assets as quizEncrypted.db.
-- The build turns this file into that asset with sqlite3 (pom.xml).
CREATE TABLE T_SYSTEM_CONFIGURATION (dc_key_param TEXT PRIMARY KEY, dc_value_param TEXT);
-- DB_VERSION follows the manifest's versionCode: an installed file with a lower one is replaced.
INSERT INTO T_SYSTEM_CONFIGURATION VALUES ('DB_VERSION', '1');

CREATE TABLE T_USER (_id INTEGER PRIMARY KEY AUTOINCREMENT, dc_login_service TEXT, id_usr_login_service TEXT,
    fl_login_service_active TEXT, dc_usr_name TEXT, dc_usr_email TEXT, dc_android_id TEXT, _id_app_session TEXT);

CREATE TABLE T_LANGUAGE (_id INTEGER PRIMARY KEY, dc_language TEXT, fl_usr_language TEXT DEFAULT '0');
INSERT INTO T_LANGUAGE VALUES (1, 'en', '0'), (2, 'pt', '0'), (3, 'es', '0');

CREATE TABLE T_QUESTION (_id INTEGER PRIMARY KEY, _id_language INTEGER REFERENCES T_LANGUAGE(_id),
    dc_question TEXT, dc_question_ref_key TEXT);
CREATE TABLE T_ANSWER (_id INTEGER PRIMARY KEY, _id_question INTEGER REFERENCES T_QUESTION(_id),
    nu_answer INTEGER, dc_answer TEXT, fl_answer INTEGER DEFAULT 0);
CREATE TABLE T_QUESTION_REFERENCE_BIBLE (_id INTEGER PRIMARY KEY, _id_question INTEGER REFERENCES T_QUESTION(_id));

CREATE TABLE T_QUIZ (_id_app_session TEXT, _id_user INTEGER, _id_quiz TEXT, _id_question INTEGER,
    _id_usr_answer INTEGER, _id_correct_answer INTEGER, nu_question_order INTEGER);

CREATE VIEW V_QUESTION_MKT_CAMPAIGN AS
    SELECT _id AS _id_question, _id_language FROM T_QUESTION;
CREATE VIEW V_ANSWER_KEY AS
    SELECT z._id_quiz, z._id_question, z._id_usr_answer, z._id_correct_answer, z.nu_question_order,
           t.dc_question, t.dc_question_ref_key
    FROM T_QUIZ z JOIN T_QUESTION t ON t._id = z._id_question
    ORDER BY z.nu_question_order;


INSERT INTO T_QUESTION VALUES (1, 1, 'Who built the ark?', 'Genesis 6:14');
INSERT INTO T_ANSWER VALUES (11, 1, 1, 'Moses', 0), (12, 1, 2, 'Noah', 1), (13, 1, 3, 'Abraham', 0), (14, 1, 4, 'David', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (1, 1);
INSERT INTO T_QUESTION VALUES (2, 1, 'On which day did God create man?', 'Genesis 1:31');
INSERT INTO T_ANSWER VALUES (21, 2, 1, 'On the first day', 0), (22, 2, 2, 'On the third day', 0), (23, 2, 3, 'On the sixth day', 1), (24, 2, 4, 'On the seventh day', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (2, 2);
INSERT INTO T_QUESTION VALUES (3, 1, 'Who was swallowed by a great fish?', 'Jonah 1:17');
INSERT INTO T_ANSWER VALUES (31, 3, 1, 'Peter', 0), (32, 3, 2, 'Elijah', 0), (33, 3, 3, 'Samuel', 0), (34, 3, 4, 'Jonah', 1);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (3, 3);
INSERT INTO T_QUESTION VALUES (4, 1, 'How many disciples did Jesus choose?', 'Mark 3:14');
INSERT INTO T_ANSWER VALUES (41, 4, 1, 'Twelve', 1), (42, 4, 2, 'Seven', 0), (43, 4, 3, 'Ten', 0), (44, 4, 4, 'Seventy', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (4, 4);
INSERT INTO T_QUESTION VALUES (5, 1, 'Where was Jesus born?', 'Matthew 2:1');
INSERT INTO T_ANSWER VALUES (51, 5, 1, 'Nazareth', 0), (52, 5, 2, 'Bethlehem', 1), (53, 5, 3, 'Jerusalem', 0), (54, 5, 4, 'Capernaum', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (5, 5);
INSERT INTO T_QUESTION VALUES (6, 1, 'Who killed Goliath?', '1 Samuel 17:50');
INSERT INTO T_ANSWER VALUES (61, 6, 1, 'Saul', 0), (62, 6, 2, 'Jonathan', 0), (63, 6, 3, 'David', 1), (64, 6, 4, 'Samson', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (6, 6);
INSERT INTO T_QUESTION VALUES (7, 1, 'Who was the mother of Jesus?', 'Matthew 1:18');
INSERT INTO T_ANSWER VALUES (71, 7, 1, 'Martha', 0), (72, 7, 2, 'Elizabeth', 0), (73, 7, 3, 'Ruth', 0), (74, 7, 4, 'Mary', 1);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (7, 7);
INSERT INTO T_QUESTION VALUES (8, 1, 'Who led the Israelites out of Egypt?', 'Exodus 3:10');
INSERT INTO T_ANSWER VALUES (81, 8, 1, 'Moses', 1), (82, 8, 2, 'Joshua', 0), (83, 8, 3, 'Aaron', 0), (84, 8, 4, 'Joseph', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (8, 8);
INSERT INTO T_QUESTION VALUES (9, 1, 'What was the name of Abraham''s wife?', 'Genesis 17:15');
INSERT INTO T_ANSWER VALUES (91, 9, 1, 'Rebekah', 0), (92, 9, 2, 'Sarah', 1), (93, 9, 3, 'Rachel', 0), (94, 9, 4, 'Leah', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (9, 9);
INSERT INTO T_QUESTION VALUES (10, 1, 'Who was thrown into the lions'' den?', 'Daniel 6:16');
INSERT INTO T_ANSWER VALUES (101, 10, 1, 'Jeremiah', 0), (102, 10, 2, 'Ezekiel', 0), (103, 10, 3, 'Daniel', 1), (104, 10, 4, 'Isaiah', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (10, 10);
INSERT INTO T_QUESTION VALUES (11, 1, 'For how many days and nights did it rain in the flood?', 'Genesis 7:12');
INSERT INTO T_ANSWER VALUES (111, 11, 1, 'Seven', 0), (112, 11, 2, 'Twelve', 0), (113, 11, 3, 'One hundred', 0), (114, 11, 4, 'Forty', 1);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (11, 11);
INSERT INTO T_QUESTION VALUES (12, 1, 'Who betrayed Jesus for thirty pieces of silver?', 'Matthew 26:15');
INSERT INTO T_ANSWER VALUES (121, 12, 1, 'Judas Iscariot', 1), (122, 12, 2, 'Peter', 0), (123, 12, 3, 'Thomas', 0), (124, 12, 4, 'John', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (12, 12);
INSERT INTO T_QUESTION VALUES (13, 1, 'What was the first plague of Egypt?', 'Exodus 7:20');
INSERT INTO T_ANSWER VALUES (131, 13, 1, 'Frogs', 0), (132, 13, 2, 'Water turned into blood', 1), (133, 13, 3, 'Locusts', 0), (134, 13, 4, 'Darkness', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (13, 13);
INSERT INTO T_QUESTION VALUES (14, 1, 'Who was the first king of Israel?', '1 Samuel 10:1');
INSERT INTO T_ANSWER VALUES (141, 14, 1, 'David', 0), (142, 14, 2, 'Solomon', 0), (143, 14, 3, 'Saul', 1), (144, 14, 4, 'Samuel', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (14, 14);
INSERT INTO T_QUESTION VALUES (15, 1, 'Who denied Jesus three times?', 'Matthew 26:75');
INSERT INTO T_ANSWER VALUES (151, 15, 1, 'John', 0), (152, 15, 2, 'James', 0), (153, 15, 3, 'Andrew', 0), (154, 15, 4, 'Peter', 1);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (15, 15);
INSERT INTO T_QUESTION VALUES (16, 1, 'What was the first miracle of Jesus?', 'John 2:11');
INSERT INTO T_ANSWER VALUES (161, 16, 1, 'Turning water into wine', 1), (162, 16, 2, 'Walking on the water', 0), (163, 16, 3, 'Feeding the five thousand', 0), (164, 16, 4, 'Healing a blind man', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (16, 16);
INSERT INTO T_QUESTION VALUES (17, 1, 'Who was sold into Egypt by his brothers?', 'Genesis 37:28');
INSERT INTO T_ANSWER VALUES (171, 17, 1, 'Benjamin', 0), (172, 17, 2, 'Joseph', 1), (173, 17, 3, 'Reuben', 0), (174, 17, 4, 'Judah', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (17, 17);
INSERT INTO T_QUESTION VALUES (18, 1, 'The walls of which city fell after the Israelites marched around it?', 'Joshua 6:20');
INSERT INTO T_ANSWER VALUES (181, 18, 1, 'Ai', 0), (182, 18, 2, 'Babylon', 0), (183, 18, 3, 'Jericho', 1), (184, 18, 4, 'Nineveh', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (18, 18);
INSERT INTO T_QUESTION VALUES (19, 1, 'Whose great strength was bound to his uncut hair?', 'Judges 16:17');
INSERT INTO T_ANSWER VALUES (191, 19, 1, 'Gideon', 0), (192, 19, 2, 'Goliath', 0), (193, 19, 3, 'Samuel', 0), (194, 19, 4, 'Samson', 1);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (19, 19);
INSERT INTO T_QUESTION VALUES (20, 1, 'In which river was Jesus baptized?', 'Mark 1:9');
INSERT INTO T_ANSWER VALUES (201, 20, 1, 'Jordan', 1), (202, 20, 2, 'Nile', 0), (203, 20, 3, 'Euphrates', 0), (204, 20, 4, 'Tigris', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (20, 20);

INSERT INTO T_QUESTION VALUES (21, 2, 'Quem construiu a arca?', 'Gênesis 6:14');
INSERT INTO T_ANSWER VALUES (211, 21, 1, 'Moisés', 0), (212, 21, 2, 'Noé', 1), (213, 21, 3, 'Abraão', 0), (214, 21, 4, 'Davi', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (21, 21);
INSERT INTO T_QUESTION VALUES (22, 2, 'Em que dia Deus criou o homem?', 'Gênesis 1:31');
INSERT INTO T_ANSWER VALUES (221, 22, 1, 'No primeiro dia', 0), (222, 22, 2, 'No terceiro dia', 0), (223, 22, 3, 'No sexto dia', 1), (224, 22, 4, 'No sétimo dia', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (22, 22);
INSERT INTO T_QUESTION VALUES (23, 2, 'Quem foi engolido por um grande peixe?', 'Jonas 1:17');
INSERT INTO T_ANSWER VALUES (231, 23, 1, 'Pedro', 0), (232, 23, 2, 'Elias', 0), (233, 23, 3, 'Samuel', 0), (234, 23, 4, 'Jonas', 1);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (23, 23);
INSERT INTO T_QUESTION VALUES (24, 2, 'Quantos discípulos Jesus escolheu?', 'Marcos 3:14');
INSERT INTO T_ANSWER VALUES (241, 24, 1, 'Doze', 1), (242, 24, 2, 'Sete', 0), (243, 24, 3, 'Dez', 0), (244, 24, 4, 'Setenta', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (24, 24);
INSERT INTO T_QUESTION VALUES (25, 2, 'Onde Jesus nasceu?', 'Mateus 2:1');
INSERT INTO T_ANSWER VALUES (251, 25, 1, 'Nazaré', 0), (252, 25, 2, 'Belém', 1), (253, 25, 3, 'Jerusalém', 0), (254, 25, 4, 'Cafarnaum', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (25, 25);
INSERT INTO T_QUESTION VALUES (26, 2, 'Quem matou Golias?', '1 Samuel 17:50');
INSERT INTO T_ANSWER VALUES (261, 26, 1, 'Saul', 0), (262, 26, 2, 'Jônatas', 0), (263, 26, 3, 'Davi', 1), (264, 26, 4, 'Sansão', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (26, 26);
INSERT INTO T_QUESTION VALUES (27, 2, 'Quem era a mãe de Jesus?', 'Mateus 1:18');
INSERT INTO T_ANSWER VALUES (271, 27, 1, 'Marta', 0), (272, 27, 2, 'Isabel', 0), (273, 27, 3, 'Rute', 0), (274, 27, 4, 'Maria', 1);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (27, 27);
INSERT INTO T_QUESTION VALUES (28, 2, 'Quem tirou os israelitas do Egito?', 'Êxodo 3:10');
INSERT INTO T_ANSWER VALUES (281, 28, 1, 'Moisés', 1), (282, 28, 2, 'Josué', 0), (283, 28, 3, 'Arão', 0), (284, 28, 4, 'José', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (28, 28);
INSERT INTO T_QUESTION VALUES (29, 2, 'Qual era o nome da esposa de Abraão?', 'Gênesis 17:15');
INSERT INTO T_ANSWER VALUES (291, 29, 1, 'Rebeca', 0), (292, 29, 2, 'Sara', 1), (293, 29, 3, 'Raquel', 0), (294, 29, 4, 'Lia', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (29, 29);
INSERT INTO T_QUESTION VALUES (30, 2, 'Quem foi lançado na cova dos leões?', 'Daniel 6:16');
INSERT INTO T_ANSWER VALUES (301, 30, 1, 'Jeremias', 0), (302, 30, 2, 'Ezequiel', 0), (303, 30, 3, 'Daniel', 1), (304, 30, 4, 'Isaías', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (30, 30);

INSERT INTO T_QUESTION VALUES (31, 3, '¿Quién construyó el arca?', 'Génesis 6:14');
INSERT INTO T_ANSWER VALUES (311, 31, 1, 'Moisés', 0), (312, 31, 2, 'Abraham', 0), (313, 31, 3, 'David', 0), (314, 31, 4, 'Noé', 1);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (31, 31);
INSERT INTO T_QUESTION VALUES (32, 3, '¿En qué día creó Dios al hombre?', 'Génesis 1:31');
INSERT INTO T_ANSWER VALUES (321, 32, 1, 'El sexto día', 1), (322, 32, 2, 'El primer día', 0), (323, 32, 3, 'El tercer día', 0), (324, 32, 4, 'El séptimo día', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (32, 32);
INSERT INTO T_QUESTION VALUES (33, 3, '¿Quién fue tragado por un gran pez?', 'Jonás 1:17');
INSERT INTO T_ANSWER VALUES (331, 33, 1, 'Pedro', 0), (332, 33, 2, 'Jonás', 1), (333, 33, 3, 'Elías', 0), (334, 33, 4, 'Samuel', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (33, 33);
INSERT INTO T_QUESTION VALUES (34, 3, '¿Cuántos discípulos escogió Jesús?', 'Marcos 3:14');
INSERT INTO T_ANSWER VALUES (341, 34, 1, 'Siete', 0), (342, 34, 2, 'Diez', 0), (343, 34, 3, 'Doce', 1), (344, 34, 4, 'Setenta', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (34, 34);
INSERT INTO T_QUESTION VALUES (35, 3, '¿Dónde nació Jesús?', 'Mateo 2:1');
INSERT INTO T_ANSWER VALUES (351, 35, 1, 'Nazaret', 0), (352, 35, 2, 'Jerusalén', 0), (353, 35, 3, 'Capernaum', 0), (354, 35, 4, 'Belén', 1);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (35, 35);
INSERT INTO T_QUESTION VALUES (36, 3, '¿Quién mató a Goliat?', '1 Samuel 17:50');
INSERT INTO T_ANSWER VALUES (361, 36, 1, 'David', 1), (362, 36, 2, 'Saúl', 0), (363, 36, 3, 'Jonatán', 0), (364, 36, 4, 'Sansón', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (36, 36);
INSERT INTO T_QUESTION VALUES (37, 3, '¿Quién fue la madre de Jesús?', 'Mateo 1:18');
INSERT INTO T_ANSWER VALUES (371, 37, 1, 'Marta', 0), (372, 37, 2, 'María', 1), (373, 37, 3, 'Elisabet', 0), (374, 37, 4, 'Rut', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (37, 37);
INSERT INTO T_QUESTION VALUES (38, 3, '¿Quién sacó a los israelitas de Egipto?', 'Éxodo 3:10');
INSERT INTO T_ANSWER VALUES (381, 38, 1, 'Josué', 0), (382, 38, 2, 'Aarón', 0), (383, 38, 3, 'Moisés', 1), (384, 38, 4, 'José', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (38, 38);
INSERT INTO T_QUESTION VALUES (39, 3, '¿Cómo se llamaba la esposa de Abraham?', 'Génesis 17:15');
INSERT INTO T_ANSWER VALUES (391, 39, 1, 'Rebeca', 0), (392, 39, 2, 'Raquel', 0), (393, 39, 3, 'Lea', 0), (394, 39, 4, 'Sara', 1);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (39, 39);
INSERT INTO T_QUESTION VALUES (40, 3, '¿Quién fue echado en el foso de los leones?', 'Daniel 6:16');
INSERT INTO T_ANSWER VALUES (401, 40, 1, 'Daniel', 1), (402, 40, 2, 'Jeremías', 0), (403, 40, 3, 'Ezequiel', 0), (404, 40, 4, 'Isaías', 0);
INSERT INTO T_QUESTION_REFERENCE_BIBLE VALUES (40, 40);
