-- Sample direction database: the product's reading texts are not part of this source.
-- Rows for DAY 0 and STEMUP 0-11 only. Build and cut in three, as openDirectionDb joins them:
--   sqlite3 d.db3 < direction.sql && split -n 3 -d -a 3 --numeric-suffixes=101 d.db3 direction.db3.
CREATE TABLE direction(DAY INTEGER, STEMUP INTEGER, NAME TEXT, BODY TEXT, MEAN TEXT, SOLU TEXT, JUDG TEXT, APPL TEXT, BUDD TEXT);
CREATE TABLE directionSIM(DAY INTEGER, STEMUP INTEGER, NAME TEXT, BODY TEXT, MEAN TEXT, SOLU TEXT, JUDG TEXT, APPL TEXT, BUDD TEXT);
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i+1 FROM n WHERE i<11)
INSERT INTO direction SELECT 0, i, '樣本'||i, '（樣本）課體', '（樣本）課義', '（樣本）解曰', '（樣本）斷曰', '（樣本）家宅：樣本', '（樣本）佛理' FROM n;
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i+1 FROM n WHERE i<11)
INSERT INTO directionSIM SELECT 0, i, '样本'||i, '（样本）课体', '（样本）课义', '（样本）解曰', '（样本）断曰', '（样本）家宅：样本', '（样本）佛理' FROM n;
