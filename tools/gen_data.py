#!/usr/bin/env python3
"""Writes the level, enemy, boss, gun and wall XML resources (src/main/res/xml) and the plain
placeholder images the levels name (src/main/assets/gamerun/scene, gamerun/XBarrier).
Run from the tree root: python3 tools/gen_data.py. Lists are comma-separated (ButtonFactory.split
with a null delimiter). Units follow the code: times in ms, speeds in px per 50 ms, positions in
the 640x384 field, the wall at the bottom centre (GameData.spawnPositions, y ~300)."""
import os, struct, zlib

RES, ART = 'src/main/res/xml', 'src/main/assets/gamerun'
MODES = [0, 2, 0, 3, 0, 0, 1, 0, 2, 0, 0, 3, 0, 1, 4]  # GameState.levelRewards, same each stage
SCENES = [('scene1', (46, 74, 46)), ('scene2', (90, 74, 50)), ('scene3', (47, 62, 85)), ('scene4', (74, 40, 40))]
# name, type, w, h, colour
BARRIERS = [('stone', 'circle', 40, 40, (176, 176, 176)), ('crate', 'rectangle', 48, 32, (200, 160, 96)),
            ('pillar', 'rectangle', 24, 64, (112, 144, 192)), ('barrel', 'circle', 32, 32, (224, 96, 48))]
BARRIER_AT = [(160, 130), (480, 130), (320, 90)]
BOXES_AT = [(150, 220), (490, 220), (320, 200), (230, 250)]   # def: supply boxes
RADARS_AT = [(140, 190), (500, 190), (320, 160)]              # fixed: radars
# hp, def, speed, att, width, height, money
ENEMIES = [(300, 0, 1.5, 20, 30, 60, 10), (450, 0, 1.8, 25, 30, 60, 12), (700, 5, 1.2, 35, 34, 64, 15),
           (500, 0, 2.5, 20, 28, 56, 15), (1000, 10, 1.5, 45, 34, 64, 20), (1400, 10, 1.8, 55, 34, 66, 25),
           (1800, 15, 1.3, 70, 40, 70, 30), (1600, 15, 2.6, 60, 30, 60, 30), (2500, 20, 1.6, 85, 36, 68, 40),
           (3200, 25, 1.8, 100, 36, 68, 45), (4000, 30, 1.4, 120, 40, 70, 55), (3600, 25, 2.8, 110, 32, 64, 55),
           (5000, 35, 1.6, 150, 40, 70, 70)]
BOSSES = [(8000, 20, 1.5, 200, 80, 80, 500), (16000, 30, 1.8, 300, 80, 80, 1000),
          (30000, 40, 2.0, 450, 90, 90, 1500), (50000, 50, 2.2, 600, 100, 100, 2000)]
# id att speed count sp price slowTime fireTime slowSpeed fireAtt: plain, freeze, fire, cannon
# speed times the bullet image's width (8 px) is the missile's speed in px per second
GUNS = [(0, 100, 45, 3, 0, 2, 0, 0, 0, 0), (1, 150, 45, 3, 1, 6, 2000, 0, 20, 0),
        (2, 200, 50, 3, 2, 10, 0, 3000, 0, 50), (3, 500, 40, 1, 3, 20, 0, 0, 0, 0)]
# id hp maxhp def sp dx(dodge %) resume(hp per second); id is the tower frame
WALLS = [(0, 3000, 3000, 0, 0, 2, 5), (1, 4000, 4000, 10, 0, 4, 8), (2, 5000, 5000, 20, 0, 6, 10),
         (3, 6500, 6500, 30, 0, 8, 12), (4, 8000, 8000, 40, 0, 10, 15)]


def num(v):
    return ('%.2f' % v).rstrip('0').rstrip('.') if isinstance(v, float) else str(v)


def tag(_t, **a):
    return "<%s %s/>" % (_t, ' '.join('%s="%s"' % (k, ','.join(map(num, v)) if isinstance(v, list) else num(v))
                                       for k, v in a.items()))


def write(name, body):
    with open(os.path.join(RES, name + '.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n' + body + '\n')


def paths(mode, l, s):
    lanes, pc = 2 + (l >= 5) + (s >= 2), 3 + (l >= 8)
    a = {'pathCount': lanes, 'pointCount': pc}
    for i in range(lanes):
        x0, y0 = 60 + i * 520 // (lanes - 1), 60 if mode == 1 else 10  # mode 1: a device sits on point 0
        xe, ye = 250 + i * 140 // (lanes - 1), 270
        xs, ys = [], []
        for j in range(pc):
            wob = 0 if j in (0, pc - 1) else (40 if (i + j) % 2 else -40)
            xs.append(min(620, max(20, x0 + (xe - x0) * j // (pc - 1) + wob)))
            ys.append(y0 + (ye - y0) * j // (pc - 1))
        a['point%dX' % i], a['point%dY' % i] = xs, ys
    return a


def scene(s, l):
    mode, n = MODES[l], s * 15 + l
    name = SCENES[s][0]
    out = [tag('scene', name=name, ground=name)[:-2] + '>']
    for k in range(0 if l < 3 else 2 + (l - 3) // 6):
        b = BARRIERS[(k + s) % len(BARRIERS)]
        out.append(tag('Barrier', name=b[0], type=b[1], x=BARRIER_AT[k][0], y=BARRIER_AT[k][1],
                       rotate=30 * k, anchor='HV', density=0))
    waves = 1 if mode in (1, 2) else 3 + s + l // 4  # modes 1 and 2 never leave wave 0
    base, gap = 6 + 2 * s + l // 2, max(1000, 2500 - 100 * s - 40 * l)
    count = [30 + 5 * s] if mode == 1 else [99] if mode == 2 else [base + 2 * w for w in range(waves)]
    out.append(tag('wave', waveCount=waves, wavedif=[1 + 0.3 * s + 0.03 * l + 0.1 * w for w in range(waves)],
                   waveEnemyCount=count, waveEnemyTimeSpace=[gap] * waves, waveTimeSpace=[5000] * waves))
    out.append(tag('path', **paths(mode, l, s)))
    kinds = min(4, 1 + l // 4) if mode != 4 else 4
    out.append(tag('sceneInfo', battledMode=mode, battleDif=n + 1, enemyTypeCount=kinds,
                   enemyID=[3 * s + k for k in range(kinds)]))
    if mode == 3:
        hp, c = 1000 + 1000 * s + 20 * l, 2 + (l >= 11) + (s >= 2)
        out.append(tag('def', boxHP=hp, boxMAXHP=hp, boxCount=c, **boxes(BOXES_AT[:c])))
    elif mode == 2:
        c, hp = 2 + (l >= 8), 500 + 250 * s
        out.append(tag('fixed', boxHP=0, boxMAXHP=300 + 50 * s + 10 * l, robotHP=hp, robotMAXHP=hp,
                       boxCount=c, **boxes(RADARS_AT[:c])))
    elif mode == 4:
        out.append(tag('boss', bossid=s))
    write('scene_%d_%d' % (s + 1, l + 1), '\n\t'.join(out) + '\n</scene>')


def boxes(at):
    a = {}
    for i, (x, y) in enumerate(at):
        a['box%dX' % i], a['box%dY' % i] = x, y
    return a


def stats(e):
    hp, d, sp, att, w, h, money = e
    return tag('enemy', hp=hp, maxhp=hp, **{'def': d}, speed=sp, att=att, width=w, height=h, money=money,
               a=0, b=0, c=0, d=0)


def png(path, w, h, rgb, circle=False):
    rows = b''
    for y in range(h):
        row = b'\0'
        for x in range(w):
            inside = not circle or (2 * x + 1 - w) ** 2 * h * h + (2 * y + 1 - h) ** 2 * w * w <= (w * h) ** 2
            row += bytes(rgb + (255,)) if inside else b'\0\0\0\0'
        rows += row
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


os.makedirs(RES, exist_ok=True)
for s in range(4):
    for l in range(15):
        scene(s, l)
for i, e in enumerate(ENEMIES):
    write('enemy%d' % i, stats(e))
for i, e in enumerate(BOSSES):
    write('boss%d' % i, stats(e))  # BossData reads the tag "enemy" too
for g in GUNS:
    write('gun%d' % g[0], tag('gun', **dict(zip('id att speed count sp price slowTime fireTime slowSpeed fireAtt'.split(), g))))
for w in WALLS:
    write('wall%d' % w[0], tag('wall', **dict(zip('id hp maxhp def sp dx resume'.split(), w))))
for name, rgb in SCENES:  # Scene opens gamerun/scene/<name>.jpg; BitmapFactory reads the PNG inside
    png('%s/scene/%s.jpg' % (ART, name), 640, 384, rgb)
for name, kind, w, h, rgb in BARRIERS:
    png('%s/XBarrier/%s.png' % (ART, name), w, h, rgb, kind == 'circle')
