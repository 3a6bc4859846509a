#!/usr/bin/env python3
"""Puts a short word, taken from each placeholder drawable's resource name, on its solid shape
(src/main/res/drawable/*.png: 24 x 24 squares and circles, one colour each), so that buttons with no
text of their own tell what they do (ic_menu "MENU", ic_track_record "TRACK REC", ic_zoom_in "ZOOM IN").
The word is cut out of the shape in a 3 x 5 pixel font, up to three lines, so that it still reads where
the icon is tinted (a FloatingActionButton's or Compose Icon's tint keeps only the alpha): it shows what
lies behind the icon. A light colour is darkened to keep the cut-out word readable on a light background.
Backgrounds, dividers, shadows and empty images keep their plain shape. The shape and colour are read
from each file and the word from its name, so the script may run again. Pure python, nothing fetched.
Usage: placeholder_words.py [DRAWABLE_DIR]"""
import glob, os, re, struct, sys, zlib

FONT = {  # 3 x 5 glyphs (M, N, W wider), rows top down
    'A': '.#.|#.#|###|#.#|#.#', 'B': '##.|#.#|##.|#.#|##.', 'C': '.##|#..|#..|#..|.##',
    'D': '##.|#.#|#.#|#.#|##.', 'E': '###|#..|##.|#..|###', 'F': '###|#..|##.|#..|#..',
    'G': '.##|#..|#.#|#.#|.##', 'H': '#.#|#.#|###|#.#|#.#', 'I': '###|.#.|.#.|.#.|###',
    'J': '..#|..#|..#|#.#|.#.', 'K': '#.#|#.#|##.|#.#|#.#', 'L': '#..|#..|#..|#..|###',
    'M': '#...#|##.##|#.#.#|#...#|#...#', 'N': '#..#|##.#|#.##|#..#|#..#', 'O': '.#.|#.#|#.#|#.#|.#.',
    'P': '##.|#.#|##.|#..|#..', 'Q': '.#.|#.#|#.#|##.|.##', 'R': '##.|#.#|##.|#.#|#.#',
    'S': '.##|#..|.#.|..#|##.', 'T': '###|.#.|.#.|.#.|.#.', 'U': '#.#|#.#|#.#|#.#|###',
    'V': '#.#|#.#|#.#|#.#|.#.', 'W': '#...#|#...#|#.#.#|##.##|#...#', 'X': '#.#|#.#|.#.|#.#|#.#',
    'Y': '#.#|#.#|.#.|.#.|.#.', 'Z': '###|..#|.#.|#..|###',
    '0': '###|#.#|#.#|#.#|###', '1': '.#.|##.|.#.|.#.|###', '2': '##.|..#|.#.|#..|###',
    '3': '##.|..#|.#.|..#|##.', '4': '#.#|#.#|###|..#|..#', '5': '###|#..|##.|..#|##.',
    '6': '.##|#..|###|#.#|###', '7': '###|..#|..#|.#.|.#.', '8': '###|#.#|###|#.#|###',
    '9': '###|#.#|###|..#|##.', '+': '...|.#.|###|.#.|...', '-': '...|...|###|...|...'}
SIZE, WIDTH, LINES = 24, 22, 3  # image side, widest line (a pixel of shape each side), most lines
# words that say little on an icon, and name parts that only group the icons
DROP = {'ic', 'as', 'dev', 'os', 'var', 'img', 'ill', 'alt', 'default', 'light', 'dark', 'outline', 'filled',
        'normal', 'bw', 'symbol', 'type', 'icon', 'logo', 'user', 'addon', 'launcher', 'online', 'custom',
        'to', 'it', 'the', 'a', 'of', 'for', 'my', 'holo', 'accent', 'gray', 'red', 'fq1', 'f5o', 'fao', '24', '36'}
ABBR = {'record': 'REC', 'records': 'REC', 'recording': 'REC', 'location': 'LOC', 'waypoint': 'WPT',
        'waypoints': 'WPTS', 'direction': 'DIR', 'directions': 'DIRS', 'download': 'DL', 'settings': 'SET',
        'dashboard': 'DASH', 'content': 'CONT', 'center': 'CENTR', 'search': 'SRCH', 'select': 'SEL',
        'warning': 'WARN', 'battery': 'BATT', 'navigation': 'NAV', 'navig': 'NAV',
        'geocaching': 'GC', 'attribute': 'ATTR', 'distance': 'DIST', 'elevation': 'ELEV', 'altitude': 'ALT',
        'temperature': 'TEMP', 'information': 'INFO', 'notifications': 'NOTIF', 'bluetooth': 'BT',
        'calibration': 'CALIB', 'coordinates': 'COORD', 'manager': 'MGR', 'previous': 'PREV', 'prev': 'PREV',
        'roundabout': 'ROUND', 'satellites': 'SATS', 'statistic': 'STATS', 'synchronize': 'SYNC',
        'maintenance': 'MAINT', 'screenshot': 'SHOT', 'microphone': 'MIC', 'longitude': 'LON',
        'latitude': 'LAT', 'declination': 'DECL', 'projection': 'PROJ', 'landscape': 'LAND',
        'portrait': 'PORT', 'wikipedia': 'WIKI', 'photosphere': 'SPHER', 'localization': 'LANG',
        'filesystem': 'FILES', 'database': 'DB', 'offlinizer': 'OFFL', 'trackable': 'TRACKB',
        'favorites': 'FAV', 'selection': 'SEL', 'delete': 'DEL',
        'reinitialize': 'REINIT', 'refreshment': 'FOOD', 'resolution': 'RES', 'generator': 'GEN',
        'reader': 'READ', 'announcement': 'NEWS', 'celebration': 'CELEB', 'temporarily': 'TEMP'}
# names left plain: what is drawn behind or between things, or stands for no image
PLAIN = re.compile(r'(^|_)(bg|background|banner\d*|divider|separator|shadow|border|empty|tile|thumb|list_right_symbol)(_|$)')


def width(text):
    return sum(len(FONT[c].split('|')[0]) + 1 for c in text) - 1


def fit(word):
    """The token as it shows: abbreviated, else cut to fit a line (without a vowel at the cut)."""
    text = ''.join(c for c in ABBR.get(word, word.upper()) if c in FONT)
    if width(text) > WIDTH:
        while width(text) > WIDTH:
            text = text[:-1]
        text = text[:-1] if text[-1] in 'AEIOU' else text
    return text


def lines_of(name):
    tokens = [t for t in name.split('_') if t not in DROP] or [name.split('_')[-1]]
    if name.startswith('gc_') and len(tokens) > 1:
        tokens = tokens[1:]  # gc_type_event "EVENT", gc_log_found_it "LOG FOUND": the "gc" groups them all
    words = [fit(t) for t in tokens if fit(t)]
    lines = []
    for w in words:  # two short words share a line where they fit
        if lines and width(lines[-1] + '-' + w) <= WIDTH and len(words) > LINES:
            lines[-1] += '-' + w
        else:
            lines.append(w)
    return lines[:LINES - 1] + lines[-1:] if len(lines) > LINES else lines


def read_png(path):
    d = open(path, 'rb').read()
    i, idat, pal, trns = 8, b'', b'', b''
    while i < len(d):
        n, = struct.unpack('>I', d[i:i + 4])
        t, c = d[i + 4:i + 8], d[i + 8:i + 8 + n]
        i += 12 + n
        if t == b'IHDR':
            w, h, depth, ctype = struct.unpack('>IIBB', c[:10])
        elif t == b'IDAT':
            idat += c
        elif t == b'PLTE':
            pal = c
        elif t == b'tRNS':
            trns = c
    assert (w, h, depth) == (SIZE, SIZE, 8) and ctype in (3, 6), path
    bpp = 4 if ctype == 6 else 1
    raw, prev, px = zlib.decompress(idat), bytearray(w * bpp), []
    for y in range(h):
        f, line = raw[y * (w * bpp + 1)], bytearray(raw[y * (w * bpp + 1) + 1:(y + 1) * (w * bpp + 1)])
        for x in range(len(line)):
            a, b = line[x - bpp] if x >= bpp else 0, prev[x]
            c = prev[x - bpp] if x >= bpp else 0
            if f == 1: line[x] = (line[x] + a) & 255
            elif f == 2: line[x] = (line[x] + b) & 255
            elif f == 3: line[x] = (line[x] + (a + b) // 2) & 255
            elif f == 4:
                p = a + b - c
                line[x] = (line[x] + min((abs(p - a), 0, a), (abs(p - b), 1, b), (abs(p - c), 2, c))[2]) & 255
        prev = line
        for x in range(w):
            if ctype == 6:
                px.append(tuple(line[x * 4:x * 4 + 4]))
            else:
                k = line[x]
                px.append(tuple(pal[k * 3:k * 3 + 3]) + (trns[k] if k < len(trns) else 255,))
    return px


def write_png(path, px):
    colours = sorted(set(px))
    index = {c: i for i, c in enumerate(colours)}
    raw = b''.join(b'\0' + bytes(index[px[y * SIZE + x]] for x in range(SIZE)) for y in range(SIZE))

    def chunk(t, c):
        return struct.pack('>I', len(c)) + t + c + struct.pack('>I', zlib.crc32(t + c))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', SIZE, SIZE, 8, 3, 0, 0, 0))
                + chunk(b'PLTE', b''.join(bytes(c[:3]) for c in colours))
                + chunk(b'tRNS', bytes(c[3] for c in colours)) + chunk(b'IDAT', zlib.compress(raw, 9))
                + chunk(b'IEND', b''))


def circle_alpha(x, y):  # the circles' edge: 4 x 4 samples a pixel
    inside = sum((x + (i + .5) / 4 - 12) ** 2 + (y + (j + .5) / 4 - 12) ** 2 <= 144 for i in range(4) for j in range(4))
    return round(inside * 255 / 16)


def readable(rgb):
    """The colour, darkened (same hue) until a white cut-out word on it has a contrast of 3 or more."""
    def lum(c):
        return sum(k * ((v / 255) / 12.92 if v <= 10 else ((v / 255 + .055) / 1.055) ** 2.4)
                   for k, v in zip((.2126, .7152, .0722), c))
    while 1.05 / (lum(rgb) + .05) < 3:
        rgb = tuple(int(v * .95) for v in rgb)
    return rgb


def make(path):
    name = os.path.basename(path)[:-4]
    px = read_png(path)
    solid = [p for p in px if p[3] == 255]
    rgb = max(set(solid), key=solid.count)[:3]
    square = px[0][3] == 255
    if PLAIN.search(name):
        return None
    rgb = readable(rgb)
    alpha = [255 if square else circle_alpha(x, y) for y in range(SIZE) for x in range(SIZE)]
    lines = lines_of(name)
    gap = 1 if len(lines) > 2 else 2
    top = (SIZE - len(lines) * 5 - (len(lines) - 1) * gap) // 2
    cut = set()
    for n, text in enumerate(lines):
        x0, y0 = (SIZE - width(text)) // 2, top + n * (5 + gap)
        for c in text:
            rows = FONT[c].split('|')
            cut |= {(x0 + x, y0 + y) for y, row in enumerate(rows) for x, v in enumerate(row) if v == '#'}
            x0 += len(rows[0]) + 1
    xs, ys = [x for x, _ in cut], [y for _, y in cut]
    for y in range(min(ys) - 1, max(ys) + 2):  # the word's plate: the shape under it, a pixel round it
        for x in range(min(xs) - 1, max(xs) + 2):
            alpha[y * SIZE + x] = 255
    for x, y in cut:
        alpha[y * SIZE + x] = 0
    write_png(path, [rgb + (a,) if a else (0, 0, 0, 0) for a in alpha])
    return lines


if __name__ == '__main__':
    folder = sys.argv[1] if len(sys.argv) > 1 else 'src/main/res/drawable'
    for path in sorted(glob.glob(os.path.join(folder, '*.png'))):
        lines = make(path)
        print(os.path.basename(path)[:-4], ' '.join(lines) if lines else '(plain)')
