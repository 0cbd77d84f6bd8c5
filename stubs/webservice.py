"""Stand-in for the app's web service, which can't be had here (string serverName).

Serves on localhost:8000:
  GET  /webservice/<section>      the JSON array in data/<section>.json
  POST /webservice/surveys/<id>   form field "answer" stored as that survey's answer in data/surveys.json
  GET  /media/<name>              the file media/<name> (employees' photos)
Start it with: python3 stubs/webservice.py
"""
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))


class WebService(BaseHTTPRequestHandler):
    def send(self, status, body=b"", kind="application/json"):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        parts = self.path.strip("/").split("/")
        if len(parts) == 2 and parts[0] == "webservice":
            path, kind = os.path.join(HERE, "data", os.path.basename(parts[1]) + ".json"), "application/json"
        elif len(parts) == 2 and parts[0] == "media":
            path, kind = os.path.join(HERE, "media", os.path.basename(parts[1])), "image/png"
        else:
            return self.send(404)
        if not os.path.isfile(path):
            return self.send(404)
        with open(path, "rb") as f:
            self.send(200, f.read(), kind)

    def do_POST(self):
        parts = self.path.strip("/").split("/")
        if len(parts) != 3 or parts[:2] != ["webservice", "surveys"]:
            return self.send(404)
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8"))
        path = os.path.join(HERE, "data", "surveys.json")
        with open(path, encoding="utf-8") as f:
            surveys = json.load(f)
        for survey in surveys:
            if str(survey["id"]) == parts[2]:
                survey["answer"] = form.get("answer", [""])[0]
                with open(path, "w", encoding="utf-8") as f:
                    json.dump(surveys, f, ensure_ascii=False, indent=1)
                return self.send(200)
        self.send(404)


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", 8000), WebService).serve_forever()
