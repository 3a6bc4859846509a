#!/usr/bin/env python3
"""Makes src/main/assets/various/WW15MGH.zip, the app's embedded EGM96 geoid model (WW15MGH.DAC:
721 rows from 90 N to 90 S by 1440 columns from 0 E eastwards, big-endian 16-bit heights in cm),
from the same model in Debian's proj-data (/usr/share/proj/egm96_15.gtx: a 40-byte header, then
big-endian float metres, rows from 90 S northwards, columns from 180 W eastwards).
Usage: geoid_dac.py [GTX] [ZIP]"""
import struct, sys, zipfile
gtx = sys.argv[1] if len(sys.argv) > 1 else '/usr/share/proj/egm96_15.gtx'
out = sys.argv[2] if len(sys.argv) > 2 else 'src/main/assets/various/WW15MGH.zip'
d = open(gtx, 'rb').read()
lat0, lon0, dlat, dlon = struct.unpack('>4d', d[:32])
rows, cols = struct.unpack('>2i', d[32:40])
assert (lat0, lon0, dlat, dlon, rows, cols) == (-90.0, -180.0, 0.25, 0.25, 721, 1440)
grid = struct.unpack('>%df' % (rows * cols), d[40:40 + 4 * rows * cols])
dac = bytearray()
for r in range(rows):
    row = (rows - 1 - r) * cols
    dac += struct.pack('>%dh' % cols, *(round(grid[row + (c + cols // 2) % cols] * 100) for c in range(cols)))
with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
    z.writestr('WW15MGH.DAC', bytes(dac))
