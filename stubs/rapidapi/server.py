#!/usr/bin/env python3
"""Stand-in for the RapidAPI services that the app reads (football-pro, football-prediction-api,
free-football-soccer-videos), which these machines cannot reach. It tells them apart by the
x-rapidapi-host header and computes every answer from data.json beside it, with dates relative
to today. Logos, thumbnails and videos point back at this server.

Usage: python3 stubs/rapidapi/server.py [PORT]   (0 or none picks a free port; the first line
printed is the base address to give the app as -Drapidapi.base=...)
"""
import datetime
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'data.json')))
PLACEHOLDER = open(os.path.join(HERE, 'placeholder.png'), 'rb').read()
FIXTURES = {f['id']: f for f in DATA['fixtures']}
PREDICTIONS = {p['id']: p for p in DATA['predictions']}
PAGE_SIZE = 3


def day_of(offset):
    return datetime.date.today() + datetime.timedelta(days=offset)


def parse_date(text):
    """Dates come unpadded from the app (2026-3-5)."""
    try:
        year, month, day = (int(part) for part in text.split('-'))
        return datetime.date(year, month, day)
    except ValueError:
        return None


def score(f):
    return f.get('score', [0, 0])


def status(f):
    return f.get('status', 'FT' if f['day'] < 0 else 'NS')


def played(f):
    return status(f) == 'FT'


def past_meetings(a, b):
    return sorted((f for f in DATA['fixtures'] if f['day'] < 0 and {f['home'], f['away']} == {a, b}),
                  key=lambda f: f['day'], reverse=True)


class Handler(BaseHTTPRequestHandler):
    def base(self):
        return 'http://' + self.headers.get('Host', '127.0.0.1')

    def team(self, team_id):
        return {'id': team_id, 'name': DATA['teams'][str(team_id)], 'logo_path': '%s/logo/%d.png' % (self.base(), team_id)}

    def fixture(self, f):
        return {
            'id': f['id'],
            'time': {'status': status(f), 'minute': f.get('minute'),
                     'starting_at': {'date_time': '%s %s' % (day_of(f['day']).isoformat(), f['time'])}},
            'league': {'data': {'id': f['league'], 'name': DATA['leagues'][str(f['league'])]['name']}},
            'localTeam': {'data': self.team(f['home'])},
            'visitorTeam': {'data': self.team(f['away'])},
            'scores': {'localteam_score': score(f)[0], 'visitorteam_score': score(f)[1]},
        }

    def football_pro(self, parts, query):
        if parts[:3] == ['api', 'v2.0', 'fixtures'] and len(parts) == 5:
            day = parse_date(parts[4])
            if day is None:
                return None
            fixtures = [f for f in DATA['fixtures'] if day_of(f['day']) == day]
            total = max(1, -(-len(fixtures) // PAGE_SIZE))
            page = int(query.get('page', ['1'])[0])
            rows = fixtures[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]
            return {'data': [self.fixture(f) for f in rows],
                    'meta': {'pagination': {'total': len(fixtures), 'count': len(rows), 'per_page': PAGE_SIZE,
                                            'current_page': page, 'total_pages': total}}}
        if parts[:3] == ['api', 'v2.0', 'head2head'] and len(parts) == 5 and parts[3].isdigit() and parts[4].isdigit():
            return {'data': [self.fixture(f) for f in past_meetings(int(parts[3]), int(parts[4]))]}
        if parts[:4] == ['api', 'v2.0', 'highlights', 'fixture'] and len(parts) == 5:
            f = FIXTURES.get(int(parts[4])) if parts[4].isdigit() else None
            if f and f.get('highlight'):
                return {'data': [{'fixture_id': f['id'], 'location': '%s/video/highlight-%d' % (self.base(), f['id'])}]}
            return {'data': []}
        return None

    def prediction(self, p):
        f = FIXTURES[p['fixture']]
        league = DATA['leagues'][str(f['league'])]
        return {'id': p['id'], 'market': p['market'],
                'home_team': DATA['teams'][str(f['home'])], 'away_team': DATA['teams'][str(f['away'])],
                'competition_cluster': league['country'], 'competition_name': league['name'],
                'federation': league['federation'],
                'start_date': '%sT%s' % (day_of(f['day']).isoformat(), f['time']),
                'prediction': p['prediction'], 'odds': {p['prediction']: p['odds']},
                'status': p.get('outcome', 'pending')}

    def encounter(self, f):
        return {'home_team': DATA['teams'][str(f['home'])], 'away_team': DATA['teams'][str(f['away'])],
                'start_date': '%sT%s' % (day_of(f['day']).isoformat(), f['time']),
                'competition_name': DATA['leagues'][str(f['league'])]['name'],
                'fulltime_result': '%d - %d' % tuple(score(f))}

    def last_matches(self, team_id):
        rows = []
        for f in sorted((f for f in DATA['fixtures'] if played(f) and team_id in (f['home'], f['away'])),
                        key=lambda f: f['day'], reverse=True)[:10]:
            own, other = score(f) if f['home'] == team_id else score(f)[::-1]
            row = self.encounter(f)
            row['result'] = 'W' if own > other else 'L' if own < other else 'D'
            row['played_against'] = DATA['teams'][str(f['away'] if f['home'] == team_id else f['home'])]
            rows.append(row)
        return {'data': {'encounters': rows}}

    def football_prediction(self, parts, query):
        market = query.get('market', [''])[0]
        if parts == ['api', 'v2', 'predictions']:
            day = parse_date(query.get('iso_date', [''])[0])
            return {'data': [self.prediction(p) for p in DATA['predictions']
                             if p['market'] == market and day_of(FIXTURES[p['fixture']]['day']) == day]}
        if parts == ['api', 'v2', 'performance-stats']:
            recent = [p for p in DATA['predictions'] if p['market'] == market and 'outcome' in p
                      and -30 <= FIXTURES[p['fixture']]['day'] < 0]
            counts = {k: sum(p['outcome'] == k for p in recent) for k in ('won', 'lost', 'postponed')}
            counts['total'] = len(recent)
            return {'data': {'market': market, 'details': {'last_30_days': counts}}}
        if len(parts) == 4 and parts[:2] == ['api', 'v2']:
            p = PREDICTIONS.get(int(parts[3])) if parts[3].isdigit() else None
            if p is None:
                return {'errors': {'id': 'No prediction found with that id.'}}
            f = FIXTURES[p['fixture']]
            if parts[2] == 'head-to-head':
                limit = int(query.get('limit', ['10'])[0])
                return {'data': {'encounters': [self.encounter(m) for m in past_meetings(f['home'], f['away'])][:limit]}}
            if parts[2] == 'home-last-10':
                return self.last_matches(f['home'])
            if parts[2] == 'away-last-10':
                return self.last_matches(f['away'])
        return None

    def videos(self, parts):
        if parts:
            return None
        return [{'title': v['title'], 'embed': '%s/video/%d' % (self.base(), v['id']),
                 'thumbnail': '%s/thumbnail/%d.png' % (self.base(), v['id']),
                 'date': '%sT%s+0000' % (day_of(v['day']).isoformat(), v['time'])}
                for v in sorted(DATA['videos'], key=lambda v: (v['day'], v['time']), reverse=True)]

    def do_GET(self):
        url = urlparse(self.path)
        parts = [p for p in url.path.split('/') if p]
        query = parse_qs(url.query)
        if parts[:1] in (['logo'], ['thumbnail']):
            return self.send(200, 'image/png', PLACEHOLDER)
        if parts[:1] == ['video']:
            return self.send(200, 'text/html', b'<html><body><video controls></video></body></html>')
        service = {'football-pro.p.rapidapi.com': self.football_pro,
                   'football-prediction-api.p.rapidapi.com': self.football_prediction,
                   'free-football-soccer-videos.p.rapidapi.com': lambda parts, query: self.videos(parts)}
        answer = service.get(self.headers.get('x-rapidapi-host'), lambda parts, query: None)(parts, query)
        if answer is None:
            return self.send(404, 'application/json', b'{"message":"Not found"}')
        self.send(200, 'application/json', json.dumps(answer).encode())

    def send(self, code, content_type, body):
        self.send_response(code)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        sys.stderr.write('%s\n' % (format % args))


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print('http://127.0.0.1:%d' % server.server_address[1], flush=True)
    server.serve_forever()
