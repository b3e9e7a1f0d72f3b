-- Bundled database of the Miami Trolley app, shipped as the asset miamitrolley.
-- Built with: sqlite3 target/assets/miamitrolley < src/main/sql/miamitrolley.sql
-- Column order matters: the app reads stops and route_stops by position.
-- Route and stop data are invented sample values for downtown Miami.

PRAGMA user_version = 1;
BEGIN TRANSACTION;

DROP TABLE IF EXISTS android_metadata;
DROP TABLE IF EXISTS routes;
DROP TABLE IF EXISTS stops;
DROP TABLE IF EXISTS route_stops;
DROP TABLE IF EXISTS favorite;
DROP TABLE IF EXISTS route_alarm;
DROP TABLE IF EXISTS alarm;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Left empty: RouteDataSource.getAllRoutes fills routes 1-6 on first use.
CREATE TABLE routes (_id INTEGER PRIMARY KEY AUTOINCREMENT, route_name TEXT NOT NULL, route_description TEXT, route_color TEXT);

CREATE TABLE stops (id INTEGER NOT NULL, stop_name TEXT NOT NULL, lat TEXT NOT NULL, long TEXT NOT NULL, route_id INTEGER NOT NULL, abrv_name TEXT NOT NULL, stree_name TEXT NOT NULL, cross_street TEXT NOT NULL);

CREATE TABLE route_stops (route_id INTEGER, stop_id INTEGER, short_name TEXT, oh INTEGER, ao INTEGER, hd INTEGER, hds INTEGER, bk INTEGER, `by` INTEGER, cw INTEGER, mb INTEGER, mr INTEGER, mm INTEGER, pk INTEGER, direction_up INTEGER, direction_down INTEGER, direction_order_up INTEGER, direction_order_down INTEGER, cross_st TEXT, st_name TEXT);

-- Left empty: filled by the app.
CREATE TABLE favorite (fav_id INTEGER PRIMARY KEY AUTOINCREMENT, fav_route_id INTEGER NOT NULL, fav_stop_id INTEGER NOT NULL, fav_stop_name TEXT NOT NULL, fav_route_name TEXT NOT NULL, direction INTEGER NOT NULL);
CREATE TABLE route_alarm (route_alarm_id INTEGER PRIMARY KEY AUTOINCREMENT, ra_route_id INTEGER NOT NULL, ra_stop_id INTEGER NOT NULL, direction INTEGER NOT NULL, active INTEGER NOT NULL);
CREATE TABLE alarm (alarm_id INTEGER PRIMARY KEY AUTOINCREMENT, a_hours INTEGER NOT NULL, a_minutes INTEGER NOT NULL, a_am INTEGER NOT NULL, a_day INTEGER NOT NULL, a_route_alarm_id INTEGER NOT NULL);

-- stops: id, stop_name, lat, long, route_id, abrv_name, stree_name, cross_street
-- Route 1 Overtown - loop NW 6 St to NW 20 St
INSERT INTO stops VALUES (101, 'NW 6 St at NW 3 Ave', '25.7800', '-80.2002', 1, 'NW 6 St', 'NW 3 Ave', 'NW 6 St');
INSERT INTO stops VALUES (102, 'Culmer Metrorail Station', '25.7822', '-80.2046', 1, 'Culmer', 'NW 7 Ave', 'NW 8 St');
INSERT INTO stops VALUES (103, 'NW 11 St at NW 5 Ave', '25.7849', '-80.2025', 1, 'NW 11 St', 'NW 5 Ave', 'NW 11 St');
INSERT INTO stops VALUES (104, 'NW 14 St at NW 3 Ave', '25.7877', '-80.2001', 1, 'NW 14 St', 'NW 3 Ave', 'NW 14 St');
INSERT INTO stops VALUES (105, 'NW 20 St Overtown Terminal', '25.7934', '-80.1998', 1, 'NW 20 St', 'NW 20 St', '');
-- Route 2 Allapattah - up toward NW 27 Ave / down toward Omni
INSERT INTO stops VALUES (201, 'Omni Metromover Station', '25.7898', '-80.1896', 2, 'Omni', 'Biscayne Blvd', 'NE 15 St');
INSERT INTO stops VALUES (202, 'NW 20 St at NW 1 Ave', '25.7945', '-80.1965', 2, 'NW 1 Ave', 'NW 20 St', 'NW 1 Ave');
INSERT INTO stops VALUES (203, 'NW 20 St at NW 12 Ave', '25.7948', '-80.2116', 2, 'NW 12 Ave', 'NW 20 St', 'NW 12 Ave');
INSERT INTO stops VALUES (204, 'NW 17 St at NW 7 Ave', '25.7915', '-80.2048', 2, 'NW 7 Ave', 'NW 17 St', 'NW 7 Ave');
INSERT INTO stops VALUES (205, 'NW 20 St at NW 17 Ave', '25.7952', '-80.2241', 2, 'NW 17 Ave', 'NW 20 St', 'NW 17 Ave');
INSERT INTO stops VALUES (206, 'Allapattah Terminal NW 22 Ave', '25.7975', '-80.2296', 2, 'NW 22 Ave', 'NW 22 Ave', 'NW 20 St');
INSERT INTO stops VALUES (207, 'Allapattah Produce Market', '25.7920', '-80.2238', 2, 'Allapattah Mkt', '', 'NW 17 Ave');
INSERT INTO stops VALUES (208, 'Santa Clara Metrorail Station', '25.7917', '-80.2152', 2, 'Santa Clara', 'NW 17 St', 'NW 12 Ave');
-- Route 3 Health District - loop NW 20 St to NW 12 St
INSERT INTO stops VALUES (301, 'NW 20 St at NW 10 Ave', '25.7937', '-80.2086', 3, 'NW 20 St', 'NW 20 St', 'NW 10 Ave');
INSERT INTO stops VALUES (302, 'Civic Center Metrorail Station', '25.7903', '-80.2121', 3, 'Civic Center', '', '');
INSERT INTO stops VALUES (303, 'Jackson Memorial Hospital', '25.7880', '-80.2117', 3, 'Jackson Memorial', 'NW 12 Ave', 'NW 14 St');
INSERT INTO stops VALUES (304, 'NW 12 St at NW 12 Ave', '25.7857', '-80.2113', 3, 'NW 12 St', 'NW 12 St', 'NW 12 Ave');
INSERT INTO stops VALUES (305, 'University of Miami Hospital', '25.7876', '-80.2078', 3, 'UM Hospital', 'NW 10 Ave', 'NW 14 St');
-- Route 4 Stadium - loop NW 20 St to Flagler
INSERT INTO stops VALUES (401, 'NW 20 St at NW 14 Ave', '25.7936', '-80.2166', 4, 'NW 20 St', 'NW 20 St', 'NW 14 Ave');
INSERT INTO stops VALUES (402, 'NW 14 St at NW 14 Ave', '25.7878', '-80.2163', 4, 'NW 14 St', 'NW 14 Ave', 'NW 14 St');
INSERT INTO stops VALUES (403, 'Marlins Park Stadium', '25.7789', '-80.2197', 4, 'Marlins Park', '', 'NW 7 St');
INSERT INTO stops VALUES (404, 'NW 4 St at NW 16 Ave', '25.7768', '-80.2218', 4, 'NW 4 St', 'NW 16 Ave', 'NW 4 St');
INSERT INTO stops VALUES (405, 'W Flagler St at SW 16 Ave', '25.7731', '-80.2214', 4, 'Flagler St', 'W Flagler St', 'SW 16 Ave');
-- Route 5 Brickell - up toward Mercy Hospital / down toward Brickell Key
INSERT INTO stops VALUES (501, 'Brickell Key Circle', '25.7680', '-80.1857', 5, 'Brickell Key', 'Brickell Key Dr', '');
INSERT INTO stops VALUES (502, 'Brickell Ave at SE 8 St', '25.7656', '-80.1906', 5, 'SE 8 St', 'Brickell Ave', 'SE 8 St');
INSERT INTO stops VALUES (503, 'S Miami Ave at SW 8 St', '25.7659', '-80.1937', 5, 'SW 8 St', 'S Miami Ave', 'SW 8 St');
INSERT INTO stops VALUES (504, 'Brickell Ave at SE 15 Rd', '25.7583', '-80.1925', 5, 'SE 15 Rd', 'Brickell Ave', 'SE 15 Rd');
INSERT INTO stops VALUES (505, 'S Miami Ave at SW 15 Rd', '25.7575', '-80.1962', 5, 'SW 15 Rd', 'S Miami Ave', 'SW 15 Rd');
INSERT INTO stops VALUES (506, 'Vizcaya Metrorail Station', '25.7492', '-80.2106', 5, 'Vizcaya', '', '');
INSERT INTO stops VALUES (507, 'Mercy Hospital Main Entrance', '25.7424', '-80.2118', 5, 'Mercy Hospital', 'S Miami Ave', 'SW 32 Rd');
-- Route 6 Biscayne - up toward Design District / down toward Brickell
INSERT INTO stops VALUES (601, 'Brickell Metrorail Station', '25.7625', '-80.1958', 6, 'Brickell Station', 'SW 1 Ave', 'SW 11 St');
INSERT INTO stops VALUES (602, 'Bayfront Park at Biscayne Blvd', '25.7752', '-80.1876', 6, 'Bayfront Park', 'Biscayne Blvd', 'NE 2 St');
INSERT INTO stops VALUES (603, 'Freedom Tower at Biscayne Blvd', '25.7797', '-80.1893', 6, 'Freedom Tower', 'Biscayne Blvd', 'NE 6 St');
INSERT INTO stops VALUES (604, 'Adrienne Arsht Center', '25.7876', '-80.1887', 6, 'Arsht Center', 'Biscayne Blvd', 'NE 13 St');
INSERT INTO stops VALUES (605, 'Biscayne Blvd at NE 20 St', '25.7948', '-80.1889', 6, 'NE 20 St', 'Biscayne Blvd', 'NE 20 St');
INSERT INTO stops VALUES (606, 'Biscayne Blvd at NE 29 St', '25.8026', '-80.1891', 6, 'NE 29 St', 'Biscayne Blvd', 'NE 29 St');
INSERT INTO stops VALUES (607, 'Midtown Miami at NE 36 St', '25.8088', '-80.1925', 6, 'Midtown', 'NE 2 Ave', 'NE 36 St');

-- route_stops: route_id, stop_id, short_name, oh, ao, hd, hds, bk, by, cw, mb, mr, mm, pk,
--   direction_up, direction_down, direction_order_up, direction_order_down, cross_st, st_name
-- Routes 1 3 4 have no direction: both flags 1 and both orders set to the same loop order.
-- Routes 2 5 6 have a direction: a stop with flag 0 for a direction has order 0 there.
-- Route 1 Overtown - loop NW 6 St to NW 20 St
INSERT INTO route_stops VALUES (1, 101, 'NW 6 St', 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1, 1, 1, 'NW 6 St', 'NW 3 Ave');
INSERT INTO route_stops VALUES (1, 102, 'Culmer', 0, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 1, 2, 2, 'NW 8 St', 'NW 7 Ave');
INSERT INTO route_stops VALUES (1, 103, 'NW 11 St', 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 3, 3, 'NW 11 St', 'NW 5 Ave');
INSERT INTO route_stops VALUES (1, 104, 'NW 14 St', 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 4, 4, 'NW 14 St', 'NW 3 Ave');
INSERT INTO route_stops VALUES (1, 105, 'NW 20 St', 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1, 1, 5, 5, '', 'NW 20 St');
-- Route 2 Allapattah - up toward NW 27 Ave / down toward Omni
INSERT INTO route_stops VALUES (2, 201, 'Omni', 1, 0, 0, 0, 1, 0, 0, 1, 0, 1, 1, 1, 1, 1, 5, 'NE 15 St', 'Biscayne Blvd');
INSERT INTO route_stops VALUES (2, 202, 'NW 1 Ave', 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 2, 0, 'NW 1 Ave', 'NW 20 St');
INSERT INTO route_stops VALUES (2, 203, 'NW 12 Ave', 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 3, 0, 'NW 12 Ave', 'NW 20 St');
INSERT INTO route_stops VALUES (2, 204, 'NW 7 Ave', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 4, 'NW 7 Ave', 'NW 17 St');
INSERT INTO route_stops VALUES (2, 205, 'NW 17 Ave', 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 4, 0, 'NW 17 Ave', 'NW 20 St');
INSERT INTO route_stops VALUES (2, 206, 'NW 22 Ave', 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 5, 1, 'NW 20 St', 'NW 22 Ave');
INSERT INTO route_stops VALUES (2, 207, 'Allapattah Mkt', 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 2, 'NW 17 Ave', '');
INSERT INTO route_stops VALUES (2, 208, 'Santa Clara', 0, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 0, 1, 0, 3, 'NW 12 Ave', 'NW 17 St');
-- Route 3 Health District - loop NW 20 St to NW 12 St
INSERT INTO route_stops VALUES (3, 301, 'NW 20 St', 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1, 1, 1, 'NW 10 Ave', 'NW 20 St');
INSERT INTO route_stops VALUES (3, 302, 'Civic Center', 0, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 1, 2, 2, '', '');
INSERT INTO route_stops VALUES (3, 303, 'Jackson Memorial', 0, 0, 1, 1, 0, 0, 1, 0, 0, 0, 0, 1, 1, 3, 3, 'NW 14 St', 'NW 12 Ave');
INSERT INTO route_stops VALUES (3, 304, 'NW 12 St', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 4, 4, 'NW 12 Ave', 'NW 12 St');
INSERT INTO route_stops VALUES (3, 305, 'UM Hospital', 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 1, 5, 5, 'NW 14 St', 'NW 10 Ave');
-- Route 4 Stadium - loop NW 20 St to Flagler
INSERT INTO route_stops VALUES (4, 401, 'NW 20 St', 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1, 1, 1, 'NW 14 Ave', 'NW 20 St');
INSERT INTO route_stops VALUES (4, 402, 'NW 14 St', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 'NW 14 St', 'NW 14 Ave');
INSERT INTO route_stops VALUES (4, 403, 'Marlins Park', 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 1, 1, 3, 3, 'NW 7 St', '');
INSERT INTO route_stops VALUES (4, 404, 'NW 4 St', 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 4, 4, 'NW 4 St', 'NW 16 Ave');
INSERT INTO route_stops VALUES (4, 405, 'Flagler St', 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1, 5, 5, 'SW 16 Ave', 'W Flagler St');
-- Route 5 Brickell - up toward Mercy Hospital / down toward Brickell Key
INSERT INTO route_stops VALUES (5, 501, 'Brickell Key', 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 1, 1, 5, '', 'Brickell Key Dr');
INSERT INTO route_stops VALUES (5, 502, 'SE 8 St', 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 2, 0, 'SE 8 St', 'Brickell Ave');
INSERT INTO route_stops VALUES (5, 503, 'SW 8 St', 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 1, 0, 4, 'SW 8 St', 'S Miami Ave');
INSERT INTO route_stops VALUES (5, 504, 'SE 15 Rd', 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 3, 0, 'SE 15 Rd', 'Brickell Ave');
INSERT INTO route_stops VALUES (5, 505, 'SW 15 Rd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 3, 'SW 15 Rd', 'S Miami Ave');
INSERT INTO route_stops VALUES (5, 506, 'Vizcaya', 0, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 1, 4, 2, '', '');
INSERT INTO route_stops VALUES (5, 507, 'Mercy Hospital', 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1, 5, 1, 'SW 32 Rd', 'S Miami Ave');
-- Route 6 Biscayne - up toward Design District / down toward Brickell
INSERT INTO route_stops VALUES (6, 601, 'Brickell Station', 0, 0, 0, 0, 1, 0, 0, 1, 1, 1, 0, 1, 1, 1, 4, 'SW 11 St', 'SW 1 Ave');
INSERT INTO route_stops VALUES (6, 602, 'Bayfront Park', 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 2, 0, 'NE 2 St', 'Biscayne Blvd');
INSERT INTO route_stops VALUES (6, 603, 'Freedom Tower', 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 3, 'NE 6 St', 'Biscayne Blvd');
INSERT INTO route_stops VALUES (6, 604, 'Arsht Center', 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 3, 0, 'NE 13 St', 'Biscayne Blvd');
INSERT INTO route_stops VALUES (6, 605, 'NE 20 St', 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 2, 'NE 20 St', 'Biscayne Blvd');
INSERT INTO route_stops VALUES (6, 606, 'NE 29 St', 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 4, 0, 'NE 29 St', 'Biscayne Blvd');
INSERT INTO route_stops VALUES (6, 607, 'Midtown', 1, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1, 1, 1, 5, 1, 'NE 36 St', 'NE 2 Ave');

COMMIT;
