-- Main database (asset dzmedic.db): a small sample of medicines. Codes nest: c_therap.CODE is the
-- first 2 characters of CODE_DCI, c_pharmaco.CODE the first 3.
CREATE TABLE c_therap (ID INTEGER PRIMARY KEY, CODE TEXT, NAME TEXT);
CREATE TABLE c_pharmaco (ID INTEGER PRIMARY KEY, THER_ID INTEGER, CODE TEXT, NAME TEXT);
CREATE TABLE FORME (FORME_ID INTEGER PRIMARY KEY, LIBELLE TEXT, FORME_ABREV TEXT);
CREATE TABLE medics (_id INTEGER PRIMARY KEY, N_ENREG TEXT, CODE_MEDIC TEXT, ORG TEXT, NOM_COMMERCIAL TEXT,
  NOM_DCI TEXT, CODE_DCI TEXT, DOSAGE TEXT, UNITE TEXT, FORME INTEGER, CONDITIONNEMENT TEXT, LISTE TEXT,
  GENERIC TEXT, LABO TEXT, PAYS_E TEXT, DATE_RETRAIT TEXT, MOTIF_RETRAIT TEXT, REMBOURSEMENT TEXT,
  TARIF_DE_REFERENCE REAL, OBSERVATION TEXT);

INSERT INTO c_therap VALUES (1, '01', 'Antalgiques'), (2, '02', 'Anti-infectieux'), (3, '03', 'Hématologie'),
  (4, '04', 'Dermatologie');
INSERT INTO c_pharmaco VALUES (1, 1, '011', 'Antalgiques non opioïdes'), (2, 1, '012', 'Anti-inflammatoires non stéroïdiens'),
  (3, 1, '013', 'Antalgiques opioïdes'), (4, 2, '021', 'Pénicillines'), (5, 3, '031', 'Héparines de bas poids moléculaire');
INSERT INTO FORME VALUES (1, 'Comprimé', 'CP'), (2, 'Gélule', 'GEL'), (3, 'Sirop', 'SIR'),
  (4, 'Solution injectable', 'INJ');

INSERT INTO medics VALUES
 (1, '01/13 A 001/14', '13A001', 'F', 'DOLIPRANE', 'PARACETAMOL', '011001', '500', 'MG', 1, 'Boîte de 16', 'LISTE II', 'P', 'SANOFI', 'ALGERIE', NULL, NULL, 'OUI', 123.456, NULL),
 (2, '01/13 A 002/15', '13A002', 'I', 'PARALGAN', 'PARACETAMOL', '011001', '1000', 'MG', 1, 'Boîte de 8', 'LISTE II', 'G', 'LAB PHARMA', 'FRANCE', NULL, NULL, 'NON', 0, 'Ne pas dépasser 4 g par jour.'),
 (3, '01/13 A 003/16', '13A003', 'F', 'PARACETAMOL BIOGALENIC', 'PARACETAMOL', '011001', '2.4%', '%', 3, 'Flacon de 90 ml', 'LISTE II', 'G', 'BIOGALENIC', 'ALGERIE', NULL, NULL, 'OUI', 45, NULL),
 (4, '01/13 A 004/10', '13A004', 'R', 'PARADOL', 'PARACETAMOL', '011001', '500', 'MG', 2, 'Boîte de 20', 'LISTE II', 'G', 'OLD LAB', 'INDE', '15/03/2019', 'Arrêt de commercialisation', 'NON', 30, NULL),
 (5, '01/14 B 005/14', '14B005', 'I', 'BRUFEN', 'IBUPROFENE', '012001', '400', 'MG', 1, 'Boîte de 30', 'LISTE II', 'P', 'ABBOTT', 'ROYAUME UNI', NULL, NULL, 'OUI', 210.5, NULL),
 (6, '01/14 B 006/18', '14B006', 'F', 'IBUFEN', 'IBUPROFENE', '012001', '200', 'MG', 1, 'Boîte de 20', 'LISTE II', 'G', 'SAIDAL', 'ALGERIE', NULL, NULL, 'OUI', 98, NULL),
 (7, '02/03 C 007/12', '03C007', 'I', 'AMOXIL', 'AMOXICILLINE', '021001', '500', 'MG', 2, 'Boîte de 12', 'LISTE I', 'P', 'GSK', 'ROYAUME UNI', NULL, NULL, 'OUI', 320, NULL),
 (8, '02/03 C 008/17', '03C008', 'F', 'AMOXYPEN', 'AMOXICILLINE', '021001', '1', 'G', 1, 'Boîte de 12', 'LISTE I', 'G', 'SAIDAL', 'ALGERIE', NULL, NULL, 'NON', 0, NULL),
 (9, '03/05 D 009/11', '05D009', 'I', 'LOVENOX', 'ENOXAPARINE SODIQUE', '031001', '4000', 'UI', 4, 'Boîte de 2 seringues', 'LISTE I', 'P', 'SANOFI', 'FRANCE', NULL, NULL, 'OUI', 1250, 'Voie sous-cutanée.'),
 (10, '03/05 D 010/21', '05D010', 'I', 'ENOXA', 'ENOXAPARINE SODIQUE', '031001', '4000', 'UI', 4, 'Boîte de 2 seringues', 'LISTE I', 'B', 'BIOLAB', 'INDE', NULL, NULL, 'OUI', 980, NULL);
