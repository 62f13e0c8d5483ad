#!/usr/bin/env python3
"""Stand-in for the offer service that the app calls at
http://www.offerservice.example/OfferService.svc/ (the real one can't be had here).

A small working server: it reads its catalogue of campaigns, gift offers and winners from
offers.json beside it, keeps what the app sends (profiles, points, installed campaigns, gift
applications) in memory while it runs, and serves the placeholder pictures in images/.

Usage: python3 stubs/offer_service.py [port]   (port 80 unless given, bound to 127.0.0.1)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "offers.json")) as f:
    CATALOGUE = json.load(f)

users = {}         # DeviceId -> the stored user, with TotalPoints
installed = {}     # DeviceId -> [CampaignId, ...]
applications = {}  # DeviceId -> [OfferId, ...]


def user(device_id):
    if device_id not in users:
        users[device_id] = {"DeviceId": device_id, "Name": "", "Email": "", "Phone": "",
                            "City": "", "State": "", "Pincode": "", "TotalPoints": 0}
    return users[device_id]


def offer(offer_id):
    return next((o for o in CATALOGUE["offers"] if o["OfferId"] == offer_id), None)


def offers_with_status(status):
    return [o for o in CATALOGUE["offers"] if o["OfferStatus"] == status]


def campaigns_of(device_id):
    return [{"CampaignId": c["CampaignId"], "PacakgeName": c["PacakgeName"]}
            for c in CATALOGUE["campaigns"] if c["CampaignId"] in installed.get(device_id, [])]


def apply_for_gift(device_id, offer_id):
    wanted = offer(offer_id)
    if wanted is None:
        return 404, "No such offer"
    holder = user(device_id)
    required = int(wanted["RequiredPoints"])
    if holder["TotalPoints"] < required:
        return 200, "You have %d coins, too few for %s (%d needed)." % (
            holder["TotalPoints"], wanted["OfferName"], required)
    holder["TotalPoints"] -= required
    applications.setdefault(device_id, []).append(offer_id)
    return 200, "Applied for %s. %d coins left." % (wanted["OfferName"], holder["TotalPoints"])


def get(path):
    """Answers a GET below /OfferService.svc/: (status, reply)."""
    name, _, arg = path.partition("/")
    if name == "GetAllCampaign":
        return 200, {"GetAllCampaignResult": CATALOGUE["campaigns"]}
    if name == "GetUserCampaign":
        return 200, {"GetUserCampaignResult": campaigns_of(arg)}
    if name == "GetUserDetails":
        return 200, user(arg)
    if name == "GetOfferById":
        found = offer(arg)
        return (200, {"GetOfferByIdResult": found}) if found else (404, "No such offer")
    if name == "GetCompletedOffers":
        return 200, {"GetCompletedOffersResult": offers_with_status("Completed")}
    if name == "GetOffers":
        return 200, {"GetOffersResult": offers_with_status("Open")}
    if name == "GetUserOffers":
        return 200, {"GetUserOffersResult": [offer(i) for i in applications.get(arg, [])]}
    if name == "GetWinners":
        return 200, {"GetWinnersResult": CATALOGUE["winners"].get(arg, [])}
    return 404, "Not found"


def post(name, body):
    """Answers a POST below /OfferService.svc/ with a JSON body: (status, reply)."""
    device_id = body.get("DeviceId", "")
    if name == "SendUserCampaign":
        campaigns = installed.setdefault(device_id, [])
        if body["CampaignId"] not in campaigns:
            campaigns.append(body["CampaignId"])
        return 200, "Saved"
    if name == "SendPoints":
        user(device_id)["TotalPoints"] += int(float(body["Points"]))
        return 200, "Saved"
    if name == "SaveProfile":
        stored = user(device_id)
        for key in ("Name", "Email", "Phone", "City", "State", "Pincode"):
            stored[key] = body.get(key, "")
        return 200, stored
    if name == "ApplyForGift":
        return apply_for_gift(device_id, body["OfferId"])
    return 404, "Not found"


class Handler(BaseHTTPRequestHandler):
    PREFIX = "/OfferService.svc/"

    def reply(self, status, content):
        if isinstance(content, bytes):
            data, kind = content, "image/png"
        elif isinstance(content, str):
            data, kind = content.encode(), "text/plain; charset=utf-8"
        else:
            data, kind = json.dumps(content).encode(), "application/json"
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = self.path.split("?")[0]
        if path.startswith("/images/"):
            file = os.path.join(HERE, "images", os.path.basename(path))
            if os.path.isfile(file):
                with open(file, "rb") as f:
                    return self.reply(200, f.read())
            return self.reply(404, "Not found")
        if path.startswith(self.PREFIX):
            return self.reply(*get(path[len(self.PREFIX):]))
        self.reply(404, "Not found")

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
            if not self.path.startswith(self.PREFIX):
                return self.reply(404, "Not found")
            self.reply(*post(self.path[len(self.PREFIX):], body))
        except (ValueError, KeyError, TypeError) as error:
            self.reply(400, "Bad request: %s" % error)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    server = HTTPServer(("127.0.0.1", port), Handler)
    print("offer service stand-in on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
