#!/usr/bin/env python3
"""Writes the placeholder art and anim/{pic,data,uiform}.bin under src/main/assets/.
Run from the tree root: python3 tools/mkanim.py  (formats: AnimationData.java, UiForm.java)"""
import os, shutil, struct, zlib

OUT = 'src/main/assets/'
FONT = dict((s[0], [int(c) for c in s[1:]]) for s in (  # 3x5 glyphs, one digit (3 bits) a row
	'A25755 B65656 C34443 D65556 E74647 F74644 G34553 H55755 I72227 J11152 K55655 L44447 M57755 N65555 O25552 P65644 '
	'Q25563 R65655 S34216 T72222 U55557 V55552 W55775 X55255 Y55222 Z71247 075557 126227 261247 361216 455711 574616 '
	'634757 771222 875757 975716').split())

def png(path, w, h, shape, rgb, word='', a=255):
	"""One solid shape (r rect, o ellipse, d diamond) in a w x h palette PNG, with an optional word."""
	px = [[0] * w for _ in range(h)]
	for y in range(h):
		for x in range(w):
			u, v = abs(2 * x + 1 - w) / w, abs(2 * y + 1 - h) / h
			if shape == 'r' or (shape == 'o' and u * u + v * v <= 1) or (shape == 'd' and u + v <= 1):
				px[y][x] = 1
	s = 2 if len(word) * 8 <= w - 4 and h >= 14 else 1
	x0, y0 = (w - len(word) * 4 * s + s) // 2, (h - 5 * s) // 2
	for n, ch in enumerate(word):
		for r, bits in enumerate(FONT.get(ch, [0] * 5)):
			for c in range(3):
				if bits >> (2 - c) & 1:
					for k in range(s * s):
						px[y0 + r * s + k // s][x0 + n * 4 * s + c * s + k % s] = 2
	ink = (0, 0, 0) if sum(rgb) > 400 else (255, 255, 255)
	chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
	raw = b''.join(b'\0' + bytes(row) for row in px)
	data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 3, 0, 0, 0))
		+ chunk(b'PLTE', bytes((0, 0, 0) + rgb + ink)) + chunk(b'tRNS', bytes((0, a, 255)))
		+ chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))
	os.makedirs(os.path.dirname(OUT + path), exist_ok=True)
	open(OUT + path, 'wb').write(data)

PICS, SIZES = {}, []
shutil.rmtree(OUT + 'anim/img', True)
def P(w, h, shape, rgb, word='', a=255):
	"""Index of a frame picture, written once per distinct look."""
	key = (w, h, shape, rgb, word, a)
	if key not in PICS:
		PICS[key] = len(SIZES)
		SIZES.append((w, h))
		png('anim/img/%d.png' % PICS[key], *key)
	return PICS[key]

def F(p, ms, dy=0):  # a sprite frame, centred on the draw point
	return (p, ms, -(SIZES[p][0] // 2), -(SIZES[p][1] // 2) + dy)
BURST, SMOKE = P(28, 28, 'd', (255, 220, 0)), P(20, 20, 'o', (130, 130, 130))
loop = lambda p: (-1, [F(p, 120), F(p, 120, -2), F(p, 120), F(p, 120, 2)])
act = lambda p, q: (-1, [F(p, 100), F(q, 100), F(p, 100), F(q, 100)])
die = lambda p: (-1, [F(p, 120), F(BURST, 120), F(SMOKE, 160)])
flash = lambda p: (-1, [F(p, 80), F(BURST, 80), F(p, 80)])
ui = lambda w, h, rgb, word='', shape='r': (-1, [(P(w, h, shape, rgb, word), 1000, 0, 0)])
UNUSED = ui(8, 8, (90, 90, 90))
PANEL, BLUE, PRESSED, GREEN, GREY, RED = (40, 52, 70), (40, 100, 210), (230, 120, 30), (40, 150, 70), (110, 110, 110), (200, 50, 50)
btn = lambda w, h, word, rgb=BLUE: ui(w, h, rgb, word)

G = [[] for _ in range(61)]
for k in range(13):  # enemy kinds: walk, walk, attack, walk, walk, attack, 3 deaths, burn, freeze
	rgb = ((70 + 47 * k) % 256, (200 - 37 * k) % 256, (90 + 71 * k) % 256)
	body, hit = P(30, 30, 'o', rgb), P(30, 30, 'd', rgb)
	G[k] = [loop(body), loop(body), act(body, hit), loop(body), loop(body), act(body, hit), die(body), die(hit), die(body),
		loop(P(36, 36, 'o', (255, 120, 0), '', 110)), loop(P(36, 36, 'o', (120, 220, 255), '', 110))]
tank = P(40, 28, 'r', (110, 120, 40))
G[13] = [loop(tank), act(tank, P(40, 28, 'd', (150, 160, 60))), die(tank)]
G[14] = [UNUSED, loop(P(16, 16, 'd', RED)), die(P(16, 16, 'd', RED))]
G[17] = [flash(P(40, 40, 'o', GREEN)) for i in range(3)] + [flash(P(40, 40, 'o', RED)) for i in range(3)]
G[22] = [loop(P(32, 32, 'r', (0, 140, 140))), loop(P(32, 32, 'd', (0, 140, 140)))]
G[30], G[31] = [btn(96, 40, 'AUTO')], [btn(96, 40, 'NEXT')]
G[34] = [ui(210, 340, PANEL), ui(130, 130, PANEL), btn(72, 40, 'HELP'), UNUSED, btn(150, 50, 'PLAY'), UNUSED,
	btn(150, 50, 'AWARDS'), btn(150, 50, 'OPTIONS'), btn(96, 40, 'ABOUT'), ui(180, 50, (150, 40, 40)), btn(150, 50, 'EXIT', RED)]
G[35] = [ui(480, 372, PANEL)] + [btn(100, 120, str(i)) for i in range(1, 5)] + [ui(40, 40, GREY, 'LOCK')]
G[36] = [ui(480, 360, PANEL), btn(80, 70, 'LOCK', GREY), ui(80, 70, GREEN), ui(14, 14, (255, 220, 0), '', 'd')] + \
	[ui(72, 24, ((60 * i) % 256, 180, 200)) for i in range(5)] + [ui(200, 40, (60, 80 + 30 * i, 120), 'STAGE' + str(i + 1)) for i in range(4)]
G[37] = [ui(168, 44, PANEL), UNUSED, ui(96, 32, (160, 120, 20), 'GOLD'), UNUSED, btn(60, 44, 'SHOP'), btn(60, 44, 'PAUSE'),
	btn(60, 44, 'UP'), ui(64, 52, PANEL), btn(56, 52, 'SEND'), btn(56, 52, 'SEND'), UNUSED, UNUSED] + \
	[btn(32, 32, 'W' + str(i)) for i in range(1, 5)] + [flash(P(40, 40, 'o', (255, 200, 0), '', 160)), UNUSED, flash(P(40, 40, 'o', RED, '', 160))] + \
	[ui(32, 32, GREY, 'LOCK') for i in range(4)] + [btn(60, 44, 'HEAL'), btn(60, 44, 'SOUND'), btn(56, 52, 'BUY'), btn(56, 52, 'BUY'),
	btn(60, 44, 'MUTED', GREY), UNUSED, btn(60, 44, 'NUKE', RED), btn(60, 44, 'GUARD'), btn(60, 44, 'STOP'), UNUSED, UNUSED, UNUSED]
G[38] = [ui(560, 336, PANEL)] + [UNUSED] * 5 + [btn(96, 40, 'START', GREEN), ui(200, 80, (230, 230, 170)), UNUSED, UNUSED, UNUSED, ui(40, 40, GREY, 'LOCK')]
G[39] = [ui(640, 384, (30, 40, 30))] + [UNUSED] * 5 + [btn(96, 56, 'RETRY', PRESSED), btn(96, 56, 'RETRY'), ui(240, 60, PANEL), UNUSED, ui(200, 140, (60, 60, 90))]
G[41] = [ui(320, 240, PANEL), btn(160, 52, 'SOUND', GREEN), btn(160, 52, 'MUTE', GREY), btn(160, 52, 'MUSIC', GREEN), btn(160, 52, 'MUTE', GREY)]
G[43] = [ui(640, 384, PANEL), btn(96, 44, 'BUY', GREEN), UNUSED, ui(200, 40, (70, 90, 120)), btn(80, 44, 'BACK')] + \
	[ui(128, 72, (60 + 12 * i, 70, 110)) for i in range(9)] + [ui(180, 60, (230, 230, 170))] + \
	[ui(40, 24, (200, 170, 60), 'L' + str(i)) for i in range(10)] + [ui(40, 24, (220, 60, 60), 'MAX')]
G[44] = [ui(640, 384, PANEL), ui(80, 40, (70, 90, 120)), btn(72, 40, 'BUY', GREEN)] + \
	[btn(128, 76, w) for w in ('2000G', '5000G', 'ICE', 'FIRE', 'CANNON', 'WALL', 'GUARD', 'STOP', 'NUKE')] + [ui(32, 32, (255, 220, 0), '', 'o'), ui(48, 20, GREEN, 'OWN')]
G[45] = [ui(92, 52, (70, 70, 100)), btn(72, 36, 'BACK'), die(BURST)]
G[46] = [loop(P(24, 24, 'o', (140, 60, 180))), loop(P(24, 24, 'd', (140, 60, 180))), die(P(24, 24, 'o', (140, 60, 180)))]
shield = P(48, 48, 'r', (60, 120, 255), '', 150)
G[47] = [loop(shield), flash(P(48, 48, 'r', (230, 240, 255), '', 180)), loop(P(48, 48, 'r', GREY, '', 150))]
G[49] = [ui(320, 200, (215, 220, 230)), btn(120, 44, 'OK', GREEN), btn(120, 44, 'NO', RED)]
G[50] = [ui(240, 240, PANEL), btn(176, 48, 'RETRY'), btn(176, 48, 'LEVELS'), btn(176, 48, 'GO ON', GREEN)]
for b in range(4):
	body = P(40, 40, 'd', (90 + 40 * b, 60, 60))
	G[51 + b] = [loop(body), act(body, BURST), loop(body), die(body), loop(body)][:4 if b == 0 else 5]
G[55] = [ui(640, 384, PANEL), btn(56, 64, 'PREV'), btn(56, 64, 'NEXT')] + [btn(88, 80, str(i)) for i in range(1, 43)] + \
	[ui(24, 24, (255, 220, 0), '', 'd'), UNUSED, UNUSED]
G[56] = [loop(P(20, 20, 'd', (255, 255, 255))), loop(P(24, 24, 'o', (255, 230, 0)))]
G[57] = [die(BURST), loop(P(12, 12, 'o', (255, 140, 0)))]
nuke = [P(40 * i, 40 * i, 'o', (255, 150 - 20 * i, 0), '', 200) for i in range(1, 5)]
G[59] = [(3, [F(p, 150) for p in nuke] + [F(BURST, 150), F(SMOKE, 150)]),
	loop(P(200, 120, 'o', (120, 220, 255), '', 120)), loop(P(200, 120, 'o', (60, 120, 255), '', 120))]
# help pictures raised 44, so that each item's text, whose first line starts above the picture's point, lies on it
G[60] = [(-1, [(P(400, 260, 'r', (160 + 7 * i, 200, 225)), 1000, 0, -44)]) for i in range(12)] + [btn(180, 52, 'MODE' + str(i)) for i in range(1, 5)] + [ui(56, 32, GREEN, 'NEW')]
# Lighter backgrounds under black text (upgrade, achievements), added last so the shop keeps the shared dark one and no number moves
G[43][0], G[55][0] = ui(640, 384, (140, 120, 190)), ui(640, 384, (205, 210, 195))

def rects(d):
	return [d.get(i, (0, 0, 0, 0)) for i in range(max(d) + 1)]
r = lambda x, y, w, h, n=1, dx=0, dy=0: [(x + i * dx, y + i * dy, w, h) for i in range(n)]
FORMS = [  # 0 battle HUD, 1 stage, 2 shooting, 3 upgrade, 4 notice, 5 shop, 6 pause, 7 level page
	dict([(2, (8, 6, 168, 44)), (3, (184, 6, 96, 32)), (10, (512, 326, 56, 52)), (11, (576, 326, 56, 52)), (12, (576, 116, 60, 44)),
		(16, (4, 228, 60, 44)), (17, (52, 24, 116, 12)), (20, (190, 40, 90, 16)), (22, (576, 60, 60, 44)), (24, (448, 326, 56, 52)),
		(25, (288, 8, 64, 24)), (26, (512, 318, 56, 6)), (27, (560, 8, 72, 40)), (32, (576, 172, 60, 44)), (33, (576, 228, 60, 44))] +
		list(zip(range(5, 9), r(8, 326, 64, 52, 4, 68))) + list(zip(range(13, 16), r(4, 60, 60, 44, 3, 0, 56))) +
		list(zip([28, 29, 30, 31, 34], r(8, 60, 112, 50, 5, 128)))),
	dict(list(zip([1, 3, 4, 6], [(40, 24, 560, 336), (56, 40, 72, 36), (470, 240, 0, 0), (500, 300, 96, 40)])) +
		list(zip(range(7, 10), r(100, 120, 120, 120, 3, 160))) + list(zip(range(10, 13), r(140, 170, 40, 40, 3, 160)))),
	dict(zip([1, 3, 5, 7, 8], [(0, 0, 640, 384), (200, 20, 240, 60), (220, 120, 200, 140), (40, 300, 96, 56), (504, 300, 72, 36)])),
	dict(list(zip([1, 2, 5, 6, 16, 17], [(0, 0, 640, 384), (440, 320, 96, 44), (40, 20, 200, 40), (544, 320, 80, 44),
		(448, 80, 176, 24), (448, 110, 176, 190)])) + [(7 + i, (40 + i % 3 * 136, 76 + i // 3 * 80, 128, 72)) for i in range(9)]),
	dict(zip([1, 2, 3, 4], [(160, 92, 320, 200), (184, 228, 120, 44), (336, 228, 120, 44), (176, 108, 288, 100)])),
	dict(list(zip([1, 11, 13, 14, 16], [(0, 0, 640, 384), (440, 64, 176, 160), (440, 236, 80, 40), (560, 8, 72, 40),
		(440, 290, 176, 80)])) + [(2 + i, (24 + i % 3 * 136, 64 + i // 3 * 84, 128, 76)) for i in range(9)]),
	dict(zip([1, 2, 3, 4], [(200, 72, 240, 240)] + r(232, 104, 176, 48, 3, 0, 64))),
	dict(list(zip([3, 4, 5, 6], [(0, 0, 640, 384), (8, 160, 56, 64), (576, 160, 56, 64), (72, 316, 496, 60)])) +
		[(7 + i, (80 + i % 5 * 100, 40 + i // 5 * 90, 88, 80)) for i in range(15)]),
]

def shorts(v):
	return struct.pack('>%dh' % len(v), *v)
out = [len(G)]
for clips in G:
	out.append(len(clips))
	for trig, frames in clips:
		out += [trig, len(frames)] + [v for f in frames for v in f]
open(OUT + 'anim/data.bin', 'wb').write(shorts(out))
open(OUT + 'anim/pic.bin', 'wb').write(shorts([len(SIZES)]) + b''.join(
	struct.pack('>H', len(p)) + p.encode() for p in ('anim/img/%d.png' % i for i in range(len(SIZES)))))
out = [len(FORMS)]
for f in FORMS:
	out += [max(f) + 1] + [v for rc in rects(f) for v in rc]
open(OUT + 'anim/uiform.bin', 'wb').write(shorts(out))

# Images the code opens by path; .jpg names hold PNG data, which BitmapFactory reads by content.
for path, w, h, shape, rgb in [('loading/background.png', 640, 384, 'r', (20, 30, 50)), ('logo/logo1.png', 320, 160, 'r', (200, 60, 60)),
		('logo/logo2.png', 320, 160, 'o', (60, 120, 200)), ('mainmenu/mainmenu.jpg', 640, 384, 'r', (30, 50, 40)),
		('gamerun/hp.png', 116, 12, 'r', (220, 40, 40)), ('gamerun/cd.png', 48, 48, 'r', (0, 0, 0)), ('gamerun/combo.png', 64, 24, 'r', (230, 160, 0)),
		('gamerun/jindu_1.png', 56, 6, 'r', (40, 200, 60)), ('gamerun/jindu_2.png', 56, 6, 'r', (230, 200, 0)),
		('gamerun/jindu_3.png', 56, 6, 'r', (220, 40, 40)), ('gamerun/hero.png', 40, 48, 'r', (40, 90, 220)),
		('gamerun/zhadan.png', 16, 16, 'o', (20, 20, 20))] + \
		[('cg/CG-%d.jpg' % i, 640, 384, 'r', (25 * i, 40, 120 - 10 * i)) for i in range(1, 11)] + \
		[('gamerun/tower/tower%d.png' % i, 48, 64, 'r', (120, 80 + 30 * i, 60)) for i in range(5)] + \
		[('gamerun/bullet/bullet%d.png' % i, 8, 8, 'o', (255, 230 - 50 * i, 50 * i)) for i in range(4)] + \
		[('gamerun/gun/gun%d.png' % i, 32, 16, 'r', (70 + 40 * i, 70, 70)) for i in range(4)]:
	png(path, w, h, shape, rgb, '', 150 if path.endswith('cd.png') else 255)
