-- Tables of the website service (MariaDB / MySQL). TENANT_NO is filled by the platform's
-- multi-tenant SQL rewriting for requests that carry a tenant.
CREATE TABLE IF NOT EXISTS webindustryappmst (
    app_no      VARCHAR(32)  NOT NULL PRIMARY KEY,
    app_nam     VARCHAR(200),
    app_dsc     VARCHAR(1000),
    app_typ     VARCHAR(20),
    file_no     VARCHAR(64),
    keyword     VARCHAR(200),
    app_url     VARCHAR(500),
    sort        VARCHAR(20),
    content_dsc TEXT,
    app_sta     VARCHAR(2),
    fstusr_id   VARCHAR(32),
    fstusr_dtm  DATETIME,
    lstusr_id   VARCHAR(32),
    lstusr_dtm  DATETIME,
    TENANT_NO   VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS webnewsmst (
    news_no      VARCHAR(32)  NOT NULL PRIMARY KEY,
    news_title   VARCHAR(200),
    keyword      VARCHAR(200),
    news_typ     VARCHAR(20),
    news_sta     VARCHAR(2),
    file_no      VARCHAR(64),
    read_num     INT,
    fstusr_id    VARCHAR(32),
    fstusr_dtm   DATETIME,
    lstusr_id    VARCHAR(32),
    lstusr_dtm   DATETIME,
    TENANT_NO    VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS webcarousel (
    car_no         VARCHAR(32)  NOT NULL PRIMARY KEY,
    car_title      VARCHAR(200),
    cat_typ        VARCHAR(20),
    car_sta        VARCHAR(2),
    car_pc_fileno  VARCHAR(64),
    car_mob_fileno VARCHAR(64),
    news_no        VARCHAR(32),
    news_link      VARCHAR(500),
    fstusr_id      VARCHAR(32),
    fstusr_dtm     DATETIME,
    lstusr_id      VARCHAR(32),
    lstusr_dtm     DATETIME,
    TENANT_NO      VARCHAR(32)
);
