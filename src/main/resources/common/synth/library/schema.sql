-- Schema of the library store (embedded H2 database). Every statement is safe to run again on an
-- existing store; SynthLibrary.connect() runs them in order, split at each semicolon.

CREATE TABLE IF NOT EXISTS folders (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL
);

CREATE TABLE IF NOT EXISTS authors (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  rating INT DEFAULT 0 NOT NULL,
  comment VARCHAR(255) DEFAULT '' NOT NULL
);

-- Folder 0 and author -1 mean none.

-- Files whose slots refer to library entries (imported files and the history of added entries).
CREATE TABLE IF NOT EXISTS files (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  path VARCHAR(1024) DEFAULT '' NOT NULL,
  format INT DEFAULT 0 NOT NULL,
  folder INT DEFAULT 0 NOT NULL,
  rating INT DEFAULT 0 NOT NULL,
  comment VARCHAR(255) DEFAULT '' NOT NULL,
  author INT DEFAULT -1 NOT NULL
);

-- Slot positions of a file: patches from 0, multis from 640.
CREATE TABLE IF NOT EXISTS slots (
  file INT NOT NULL,
  slot INT NOT NULL,
  entry INT NOT NULL,
  PRIMARY KEY (file, slot)
);

-- Patches and multis. Columns 1 to 12 are read by LibraryEntry.load and the entry subclasses in
-- this order; keep the SELECT lists in SynthLibrary in step.
CREATE TABLE IF NOT EXISTS entries (
  id INT AUTO_INCREMENT PRIMARY KEY,
  kind VARCHAR(16) NOT NULL,
  name VARCHAR(255) NOT NULL,
  notes VARCHAR(255) DEFAULT '' NOT NULL,
  category INT DEFAULT 0 NOT NULL,
  folder INT DEFAULT 0 NOT NULL,
  mode INT DEFAULT 0 NOT NULL,
  bank_index INT DEFAULT -1 NOT NULL,
  entry_index INT DEFAULT -1 NOT NULL,
  checksum VARCHAR(32) DEFAULT '' NOT NULL,
  data_type INT DEFAULT 0 NOT NULL,
  history BOOLEAN DEFAULT FALSE NOT NULL,
  data BLOB,
  rating INT DEFAULT 0 NOT NULL,
  comment VARCHAR(255) DEFAULT '' NOT NULL,
  author INT DEFAULT -1 NOT NULL,
  source VARCHAR(1024) DEFAULT '' NOT NULL
);
