#!/usr/bin/env python3
"""Local SMTP sink for manual runs: prints each mail decoded (links, codes). Python <= 3.11 (smtpd).
Usage: python3 scripts/mailsink.py [port]   (default 2525, the PORT of the ADMIN_SYSTEM SITE/EMAIL seed rows)"""
import warnings
warnings.simplefilter("ignore", DeprecationWarning)
import asyncore, email, email.policy, smtpd, sys


class Sink(smtpd.SMTPServer):
    def process_message(self, peer, mailfrom, rcpttos, data, **kwargs):
        msg = email.message_from_bytes(data, policy=email.policy.default)
        print(f"==== To: {', '.join(rcpttos)}  Subject: {msg['Subject']}\n{msg.get_content()}\n", flush=True)


Sink(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 2525), None, decode_data=False)
asyncore.loop()
