#!/usr/bin/env python3
"""Writes the blank placeholder art the game loads, under src/main/resources/.

The TABLE below is the source of truth. Two kinds of lines:

  image:   path  width  height  colour
  sprite:  name  cellW  cellH   anims  framesPerAnim  colour

colour is RRGGBB (opaque) or RRGGBBAA (with alpha, for images drawn over
others). '#' starts a comment.

An image is one flat colour. A sprite "name" becomes
  anim/<name>.png  a sheet of cells, framesPerAnim columns x anims rows;
                   cell id = anim * framesPerAnim + frame (row-major);
                   even frames use the colour, odd frames a lighter shade
  anim/<name>.bin  big-endian: short cellW, short cellH, byte animCount,
                   then per animation: byte frameCount,
                   frameCount x short (cell id in bits 0-9, duration in bits 10-15)

Every frame lasts FRAME_TICKS ticks. Standard library only; the output is the
same byte for byte on every run, and unchanged files are not rewritten.

Usage: python3 tools/make_assets.py
"""

TABLE = """
# ---- title screen ----------------------------------------------------------
/ui/fengmian3.png        240 320  3d5566    # title background, drawn whole at 0,0
/ui/cover_zi.png          80 230  6b5a3c    # menu labels, getHeight()/11 rows of 20
/ui/coverblack.png       200 100  1c1c22    # centred logo (loading screen, title reveal)
/ui/cloud.png            100  40  8a96a0    # x runs 480 .. -100
/ui/jiantou01.png         12  12  a08a5a    # arrows at menuX-14 / menuX+w-3
/ui/yezi.png              62  12  6e7d4a    # leaf frames: frameRects up to x 49+13, h 12
/ui/banner1.png         118  30  7a3a30    # banner halves of Game.framePaths (playBannerAnimation)
/ui/banner2.png         118  30  5c4a32
/ui/story.png           240 150  5a6e8c    # picture of the opening story (showScrollingText)

# ---- digit strips: 18 cells (glyphs 0..16 of encodeGlyphs, '暴' is 2 cells wide)
/ui/shuzi.png            234  19  5c4a32    # styles 0,4,5: 7x10, 13x19, 7x10
/ui/XUI_shuzi3.png       108   7  4a4a58    # styles 2,3: 6x7
/ui/zhandoushuzi.png     252  33  7a3a30    # style 1: 14x33 (闪 asks 28x33 at x 196)

# ---- panels, buttons, arrows -----------------------------------------------
/ui/h14.png               33  17  7a5c3e    # button base, drawRegion 0,0,33,17
/ui/h40.png               24  26  a08860    # button labels, top half / bottom half
/ui/jiantou.png           18  11  a08a5a    # arrows: left half up/down, right half left/right
/ui/h107.png               8   8  5a4632    # frame corner
/ui/hdan.png               8   8  6a5640    # frame corner (kind 1)
/ui/h3.png                10  10  5a4632    # panel border corner
/ui/h32.png               20   8  6a5640    # panel border corner
/ui/h17.png               20  10  8a7a5a    # page mark / arrow
/ui/h18.png               20  10  7a6a4a    # page mark
/ui/hxjian.png            12  12  b0603c    # cursor; also crops t41's size; scrollbar knob
/ui/zixiao.png            24  24  6e5a7a    # empty slot, item icon at +6,+6
/ui/hup.png               10  10  8a7a5a    # scrollbar ends (width used as height)
/ui/zup.png               10  10  a08a5a    # scrollbar knob
/ui/4.png                 12  12  a0704a    # arrow in the gem menu
/ui/newh15.png            10  20  7a6a4a    # title frame caps
/ui/newh14.png            12  17  7a6a4a    # bar caps; getHeight() is the row pitch (40-17=23)
/ui/newh13.png            16  20  6b5a3c    # attribute tab halves, 17 px pitch
/ui/hshuxing1.png        112  14  6b6b5a    # 8 tab icons, getWidth()/8
/ui/hshuxing2.png        112  14  9a8a5a    # 8 tab icons (selected)
/ui/h10.png               60 128  5a4a3a    # 8 tab titles, getHeight()/8
/ui/hsuo.png              60  22  4a3a2e    # header plate under h10
/ui/h26.png               80  64  8a5a4a    # 4 menu labels (selected), getHeight()/4
/ui/h27.png               80  64  6a5a4a    # 4 menu labels, getHeight()/4
/ui/jifeidian.png         80  48  7a6a3a    # 3 shop labels, getHeight()/3
/ui/hw14.png              34  20  6a5a4a    # bag tab (its width must be >= hw15's)
/ui/hw15.png              34  20  8a6a4a    # bag tab (selected)
/ui/h12.png               30  56  9a7a5a    # 4 bag tab labels (selected), getHeight()/4
/ui/h13.png               30  56  6a5a4a    # 4 bag tab labels, getHeight()/4
/ui/hs.png                80   6  7a6a4a    # list ornaments top and bottom
/ui/hjian.png            130  30  5a4a3a    # bar behind 5 slots, 25 px pitch
/ui/hbao.png              20  20  6e5a4a    # slot
/ui/hj7.png               10  19  7a5c3e    # coin bar caps, 19 px bar
/ui/h16.png               12  12  b0953c    # coin icon
/ui/jinqian.png           14  14  b0953c    # coin mark in the trade dialog
/ui/hname.png             72  18  3e3228    # speaker name plate (text on it)
/ui/hshang.png           120  24  26262e    # battle banner, left half + mirrored right half (white text)
/ui/chengjiu2.png         18  18  8a7a4a    # achievement icon in a 22 px row
/ui/t36.png               12  12  5a8a5a    # done / unlocked (drawn with t41's size)
/ui/t41.png               12  12  8a5a5a    # locked
/ui/renwu.png             20  20  7a6a8a    # quest portrait ("ui/renwu.png" in the code)

# ---- character screen ------------------------------------------------------
/ui/hfeng2.png            50  20  8a6a4a    # stat value frame
/ui/ty.png                24  80  6b7b5a    # 5 stat icons, getHeight()/5
/ui/h122.png              16  70  6b7b5a    # 5 stat icons, getHeight()/5
/ui/wt.png                40  70  7a6a5a    # 5 stat names, getHeight()/5
/ui/shuxing.png           24  96  6b7b5a    # 8 stat icons, getHeight()/8
/ui/h_wujiao.png          64  64  5a6a7a    # radar background, centre at +32,+30, axes 32/41
/ui/h60.png               36  36  7a5a4a    # 3 level plates by unitType, getHeight()/3
/ui/h6.png                12  14  8a6a4a    # member switch arrow
/ui/h7.png                12  14  6a5a4a    # member switch arrow
/ui/hxiao.png             48  44  5a4a3e    # 4 corners of the equipment panel (2w x 2h)
/ui/bailieXTX.png         40  60  5a6e8c    # hero 0 figure
/ui/xiaoliXTX.png         40  60  8c5a6e    # hero 1 figure
/ui/liuyunXTX.png         40  60  6e8c5a    # hero 2 figure
/ui/kuang.png             44   7  3a3a3a    # bar frame (bars start 1 px inside)
/ui/hsjl.png              16  42  6a5a4a    # HP/MP/EXP labels, getHeight()/3
/ui/hxue.png              48   5  9a3a3a    # HP bar, cropped to 42*hp/maxHp
/ui/hjing.png             48   5  3a4a9a    # MP bar
/ui/hli.png               48   5  9a8a3a    # EXP bar
/ui/XUI_032.png           40  40  3a302880  # portrait frame drawn over t01..t03 (translucent)
/ui/t01.png               34  34  5a6e8c    # portrait hero 0, at frame +3,+3
/ui/t02.png               34  34  8c5a6e    # portrait hero 1
/ui/t03.png               34  34  6e8c5a    # portrait hero 2

# ---- items, gems, skills (icons 16x16) ---------------------------------------
/ui/iconpictureArt2.png   32 512  7a6a5a    # equipment: x iconIndex%2*16, y iconIndex/2*16 (64 icons)
/ui/xianyao.png          512  16  6a8a6a    # medicine: x pillIndex*16 (32 icons)
/ui/gemt2.png             48  16  6a7a9a    # 3 gems: getWidth()/3, x id%3*16 (and stageB*16)
/ui/jindan.png            16  16  b0953c    # 金丹, drawRegion 0,0,16,16
/ui/hlibao.png            16  16  9a6a5a    # gift, drawRegion 0,0,16,16
/ui/iconjn.png           256  16  6a6a9a    # skills: x id/3*16 (16 icons)

# ---- star map (星宿) ----------------------------------------------------------
/ui/hxing.png            172  80  2e3450    # star map at +2,+25, boxes up to x 145, y 79
/ui/xinsu.png             12  12  b0a05a    # lit star at a box +6,+6

# ---- dialogue portraits (drawn at W-w+28, H-h-48) ----------------------------
/ui/lingtiancg.png       120 160  5a6e8c
/ui/lingxingercg.png     120 160  8c6a7a
/ui/liufeiyancg.png      120 160  6e8c6a
/ui/xiaoshimeicg.png     120 160  8c7a5a
/ui/tianzuncg.png        120 160  7a7a8c
/ui/wumingcg.png         120 160  5a5a5a
/ui/jiuweicg.png         120 160  9a6a4a
/ui/yuwenliuxiangcg.png  120 160  6a5a8a

# ---- battle ------------------------------------------------------------------
/b_bat1.png              270 320  4a553c    # battle background, drawn at x-15 with shake -9..15
/ui/h50.png              118 130  4a4036    # command wheel, bgX = W/2-59
/ui/h51.png               38 160  6a5a4a    # 4 commands, getHeight()/4
/ui/h52.png               38 160  9a6a4a    # 4 commands (selected), getHeight()/4
/ui/Sha.png               52  44  8a4a3a    # top command
/ui/hxia.png             120  64  33333d    # status bar bottom, left + mirrored right
/ui/hwan.png              96  72  44445a    # status panel at bottom left
/ui/bc.png                80  97  5a6e8c    # status portrait hero 0, at 0,H-97
/ui/ly.png                80  97  8c5a6e    # status portrait hero 1
/ui/xl.png                80  97  6e8c5a    # status portrait hero 2
/ui/hzh.png               48  40  6a5a4a    # 3 name plates by unitType, getWidth()/3
/ui/h544.png             130   8  9a3a3a    # HP bar, cropped to 130*hp/maxHp
/ui/h555.png             130   8  3a4a9a    # MP bar
/ui/h566.png             130  10  20202080  # bar frame drawn over the bar (translucent)

# ---- screen effects (quarters drawn four times with flips; translucent) ------
/ui/effect_01.png        120 160  00000066  # vignette around the camera point
/ui/effect_02.png        120  40  00000080  # letterbox edge
/ui/effect_03.png        120 160  80000040  # shake corners

# ---- sprites: name cellW cellH anims framesPerAnim colour --------------------
# UI
Selection_box   24 24 12 2  b0604a    # slot cursor
biaoqin         20 20 12 2  c0a060    # emote bubble; anim 2 over the player
t2              24 24 12 2  7a8cb0    # cursor on the top command
rf              32 32 12 2  8cb07a    # cursor on a command
yuanying_3      48 48 12 2  a07ab0    # story page picture, setAnim(depth)
anjian          16 16 12 2  b0a07a    # key hint
chuan           40 24 12 2  7a5a3a    # boat on the title screen
# battle
jinengtexiao    40 40 32 2  b07a7a    # skill effects: anims 2,3,9,11,12 and skill effect ids
zhishi          16 16 12 2  c0b050    # target pointer
zhongdutwo      24 24 12 2  6a9a5a    # status icon, anims 0..2
hero0           24 32 12 2  5a6e8c    # battle and map; map: 0-3 idle, 4-7 walk, 8-11 fly (U/D/L/R)
hero1           24 32 12 2  8c5a6e
hero2           24 32 12 2  6e8c5a
enemy0          32 32 12 2  7a4a4a    # battle: 0 idle, 2 hit, 3 dodge, 4 item, 7 cast, 8 run-up, 9 attack, 10 critical
# map
monster         32 32 12 2  6a4a6a
ice             32 32 12 2  8ab0c0    # ice chest: 5 opened, 11 being opened
npc             24 32 12 2  8c7a5a
savepoint       24 24 12 2  5a8c8c
marker          16 16 12 2  c09050
touch           16 16 12 2  909090
tiles           16 16  1 2  4a6a3a    # map tiles: cell 0 ground, cell 1 wall (StageScene.draw)
"""

FRAME_TICKS = 4          # duration of every frame (1..63)
LIGHTEN = 0.3            # odd frames: this much of the way to white

import os
import struct
import sys
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "src", "main", "resources")


def parse_colour(text, where):
    if len(text) not in (6, 8):
        raise ValueError("%s: colour %r is not RRGGBB or RRGGBBAA" % (where, text))
    try:
        value = [int(text[i:i + 2], 16) for i in range(0, len(text), 2)]
    except ValueError:
        raise ValueError("%s: colour %r is not hex" % (where, text))
    return tuple(value)


def parse_table(table):
    images, sprites, seen = [], [], set()
    for number, raw in enumerate(table.splitlines(), 1):
        line = raw.split("#", 1)[0].strip()
        if not line:
            continue
        where = "TABLE line %d" % number
        fields = line.split()
        if len(fields) == 4:
            path, w, h, colour = fields
            if not path.startswith("/") or not path.endswith(".png"):
                raise ValueError("%s: image path %r must start with / and end in .png" % (where, path))
            entry = (path, int(w), int(h), parse_colour(colour, where))
            key = path
            images.append(entry)
        elif len(fields) == 6:
            name, cw, ch, anims, frames, colour = fields
            entry = (name, int(cw), int(ch), int(anims), int(frames), parse_colour(colour, where))
            if entry[3] < 1 or entry[3] > 127 or entry[4] < 1 or entry[4] > 127:
                raise ValueError("%s: anims and frames must be 1..127" % where)
            if entry[3] * entry[4] > 1024:
                raise ValueError("%s: more than 1024 cells" % where)
            key = "/anim/%s.png" % name
            sprites.append(entry)
        else:
            raise ValueError("%s: expected 4 or 6 fields, got %d" % (where, len(fields)))
        if entry[1] < 1 or entry[2] < 1:
            raise ValueError("%s: size must be positive" % where)
        if key in seen:
            raise ValueError("%s: %s listed twice" % (where, key))
        seen.add(key)
    return images, sprites


def chunk(kind, data):
    body = kind + data
    return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xFFFFFFFF)


def png(width, height, rows):
    """rows: list of bytes objects, one per scanline, 3 or 4 bytes a pixel."""
    channels = len(rows[0]) // width
    colour_type = 6 if channels == 4 else 2
    raw = b"".join(b"\x00" + row for row in rows)
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, colour_type, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9))
            + chunk(b"IEND", b""))


def flat_png(width, height, colour):
    row = bytes(colour) * width
    return png(width, height, [row] * height)


def lighter(colour):
    rgb = tuple(int(round(c + (255 - c) * LIGHTEN)) for c in colour[:3])
    return rgb + tuple(colour[3:])


def sprite_files(cell_w, cell_h, anims, frames, colour):
    shades = [tuple(colour), lighter(colour)]
    row = b"".join(bytes(shades[f % 2]) * cell_w for f in range(frames))
    sheet = png(cell_w * frames, cell_h * anims, [row] * (cell_h * anims))
    data = struct.pack(">hhb", cell_w, cell_h, anims)
    for a in range(anims):
        data += struct.pack(">b", frames)
        for f in range(frames):
            cell = a * frames + f
            data += struct.pack(">H", (FRAME_TICKS << 10) | cell)
    return sheet, data


def write(path, data, counts):
    full = os.path.join(OUT, path.lstrip("/"))
    try:
        with open(full, "rb") as fh:
            if fh.read() == data:
                counts["unchanged"] += 1
                return
    except IOError:
        pass
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, "wb") as fh:
        fh.write(data)
    counts["written"] += 1


def main():
    if not 1 <= FRAME_TICKS <= 63:
        raise ValueError("FRAME_TICKS must be 1..63")
    images, sprites = parse_table(TABLE)
    counts = {"written": 0, "unchanged": 0}
    for path, w, h, colour in images:
        write(path, flat_png(w, h, colour), counts)
    for name, cw, ch, anims, frames, colour in sprites:
        sheet, data = sprite_files(cw, ch, anims, frames, colour)
        write("/anim/%s.png" % name, sheet, counts)
        write("/anim/%s.bin" % name, data, counts)
    total = len(images) + 2 * len(sprites)
    print("%d images, %d sprites (%d files) under %s: %d written, %d unchanged"
          % (len(images), len(sprites), total, os.path.relpath(OUT, os.getcwd()),
             counts["written"], counts["unchanged"]))
    return 0


if __name__ == "__main__":
    sys.exit(main())
