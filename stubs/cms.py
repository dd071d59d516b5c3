#!/usr/bin/env python3
"""Stand-in for the app's CMS, a server that can't be had here (python3 standard library only).

Serves the data file cms.json beside it and the speaker photos in photos/, on this machine only:
  GET /settings        the settings: id, cms_url, about (HTML) and event_dates
  GET /events?page=N   at most 10 timeline items of page N (from 1), [] past the end; an event's
                       speaker_image becomes a URL of this server, an ad item stays {"ads": name}
  GET /photos/NAME     a speaker photo
Run: python3 stubs/cms.py [PORT]   (8089, the port of the app's cms_url string resource)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 10


class Cms(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        with open(os.path.join(HERE, "cms.json"), encoding="utf-8") as f:
            data = json.load(f)
        if url.path == "/settings":
            return self.answer(200, "application/json", json.dumps(data["settings"]).encode())
        if url.path == "/events":
            try:
                page = int(parse_qs(url.query).get("page", ["1"])[0])
            except ValueError:
                return self.answer(400, "text/plain", b"page must be a whole number")
            items = data["events"][(page - 1) * PAGE_SIZE:page * PAGE_SIZE] if page > 0 else []
            photos = "http://%s/photos/" % self.headers.get("Host", "localhost:%d" % self.server.server_port)
            items = [dict(item, speaker_image=photos + item["speaker_image"]) if item.get("speaker_image") else item
                     for item in items]
            return self.answer(200, "application/json", json.dumps(items).encode())
        photo = os.path.join(HERE, "photos", os.path.basename(url.path))
        if url.path.startswith("/photos/") and os.path.isfile(photo):
            with open(photo, "rb") as f:
                return self.answer(200, "image/png", f.read())
        self.answer(404, "text/plain", b"not found")

    def answer(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    print("CMS stand-in on http://localhost:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Cms).serve_forever()
