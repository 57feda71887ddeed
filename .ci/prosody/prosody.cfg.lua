-- The chat server for the tests and the start command: Debian's prosody on loopback, serving the service
-- name the platform stand-in's xmppParam names (chat.test, port 15222) over TLS with a self-signed
-- certificate, and its group rooms at conference.chat.test. .ci/run (and the README's chat server commands) make
-- the certificate, the accounts and the data under run/ beside this file, and start and stop the server.
local here = CFG_CONFIGDIR .. "/run/"
data_path = here .. "data"
certificates = "run"
pidfile = here .. "prosody.pid"
log = { info = here .. "prosody.log" }
run_as_root = true -- CI containers run as root; nothing here needs privileges
interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
c2s_direct_tls_ports = { }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "posix" }
modules_disabled = { "s2s" }
authentication = "internal_hashed"
c2s_require_encryption = true
limits = { }

VirtualHost "chat.test"
	ssl = { key = here .. "chat.test.key", certificate = here .. "chat.test.crt" }

Component "conference.chat.test" "muc"
	muc_room_locking = false
	restrict_room_creation = false
