#!/usr/bin/env bash
# Private MariaDB for this project (data in .db/, 127.0.0.1:${DB_PORT:-3306}, db/user/password loan/loan/loan).
# DB_PORT picks another port (then build with mvn -Ddb.port=$DB_PORT).
#   scripts/db.sh         start if needed, then recreate `loan` from src/main/resources/db/{schema,seed}.sql
#   scripts/db.sh start   start if needed; load only if database `loan` does not exist yet
#   scripts/db.sh stop    stop the server
set -euo pipefail
cd "$(dirname "$0")/.."
DATA=$PWD/.db SOCK=$PWD/.db/mysqld.sock SQL=src/main/resources/db
export PATH=$PATH:/usr/sbin:/usr/local/sbin
cli() { mariadb --no-defaults -uroot -S "$SOCK" "$@"; }
up() { cli -e 'SELECT 1' >/dev/null 2>&1; }

if [ "${1:-}" = stop ]; then
  pid=$(cat "$DATA/mariadbd.pid" 2>/dev/null || true)
  if up; then mariadb-admin --no-defaults -uroot -S "$SOCK" shutdown; fi
  if [ -n "$pid" ]; then while kill -0 "$pid" 2>/dev/null; do sleep 0.5; done; fi
  exit 0
fi

if ! command -v mariadbd >/dev/null && ! command -v mysqld >/dev/null; then
  apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
MARIADBD=$(command -v mariadbd || command -v mysqld)

if ! up; then
  if [ ! -d "$DATA/mysql" ]; then
    mkdir -p "$DATA"
    mariadb-install-db --no-defaults --user=root --datadir="$DATA" --lower-case-table-names=1 \
      --character-set-server=utf8mb4 --skip-test-db >"$DATA/install.log" 2>&1 \
      || { cat "$DATA/install.log"; exit 1; }
  fi
  setsid nohup "$MARIADBD" --no-defaults --user=root --datadir="$DATA" --socket="$SOCK" \
    --pid-file="$DATA/mariadbd.pid" --log-error="$DATA/error.log" --bind-address=127.0.0.1 --port="${DB_PORT:-3306}" \
    --lower-case-table-names=1 --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
    --skip-name-resolve </dev/null >/dev/null 2>&1 &
  for _ in $(seq 60); do up && break; sleep 1; done
  up || { echo "mariadbd did not start; see $DATA/error.log" >&2; tail -20 "$DATA/error.log" >&2; exit 1; }
fi

if [ "${1:-}" = start ] && [ -n "$(cli -Nse "SHOW DATABASES LIKE 'loan'")" ]; then exit 0; fi
cli -e "DROP DATABASE IF EXISTS loan; CREATE DATABASE loan CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
  CREATE USER IF NOT EXISTS 'loan'@'127.0.0.1' IDENTIFIED BY 'loan';
  CREATE USER IF NOT EXISTS 'loan'@'localhost' IDENTIFIED BY 'loan';
  GRANT ALL ON loan.* TO 'loan'@'127.0.0.1'; GRANT ALL ON loan.* TO 'loan'@'localhost';"
cli loan <"$SQL/schema.sql"
cli loan <"$SQL/seed.sql"
echo "MariaDB up on 127.0.0.1:${DB_PORT:-3306}, database loan reloaded (user loan/loan)."
