-- Sample direction database: the product's reading texts are not part of this source.
-- One row for every DAY 0-59 and STEMUP 0-11 in each table, its text naming its DAY and STEMUP.
-- Build and cut in three, as openDirectionDb joins them:
--   sqlite3 d.db3 < direction.sql && split -n 3 -d -a 3 --numeric-suffixes=101 d.db3 direction.db3.
CREATE TABLE direction(DAY INTEGER, STEMUP INTEGER, NAME TEXT, BODY TEXT, MEAN TEXT, SOLU TEXT, JUDG TEXT, APPL TEXT, BUDD TEXT);
CREATE TABLE directionSIM(DAY INTEGER, STEMUP INTEGER, NAME TEXT, BODY TEXT, MEAN TEXT, SOLU TEXT, JUDG TEXT, APPL TEXT, BUDD TEXT);
CREATE VIEW n AS WITH RECURSIVE c(i) AS (SELECT 0 UNION ALL SELECT i+1 FROM c WHERE i<719)
SELECT i/12 AS d, i%12 AS s, 'DAY '||(i/12)||' STEMUP '||(i%12) AS t FROM c;
INSERT INTO direction SELECT d, s, '樣本 '||t, '（樣本 '||t||'）課體', '（樣本 '||t||'）課義', '（樣本 '||t||'）解曰', '（樣本 '||t||'）斷曰', '（樣本 '||t||'）家宅：樣本', '（樣本 '||t||'）佛理' FROM n;
INSERT INTO directionSIM SELECT d, s, '样本 '||t, '（样本 '||t||'）课体', '（样本 '||t||'）课义', '（样本 '||t||'）解曰', '（样本 '||t||'）断曰', '（样本 '||t||'）家宅：样本', '（样本 '||t||'）佛理' FROM n;
DROP VIEW n;
