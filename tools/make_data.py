#!/usr/bin/env python3
"""Writes the game's binary data under src/main/resources/ from the readable tables below.

  data.bin       the equipment (table 0), item (table 1) and skill (table 2) tables, read by UnitData2.loadTable
  hero.bin       the three heroes, in BattleUnit.load's layout
  enemy.bin      short count, then the enemy records in BattleUnit.load's layout
  EnemyTeam.bin  the enemy teams at UnitData2.offsets: short teamId, short count, count x short enemy id
  map<n>.bin     the maps, read by StageScene.load
  music/<n>.mid  placeholder music tracks

All big-endian. Usage: python3 tools/make_data.py
"""
import os
import struct

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "resources")


class W:
    def __init__(self):
        self.b = bytearray()

    def byte(self, v): self.b += struct.pack(">b", v); return self
    def ubyte(self, v): self.b += struct.pack(">B", v); return self
    def bool(self, v): self.b += struct.pack(">?", v); return self
    def short(self, v): self.b += struct.pack(">h", v); return self
    def ushort(self, v): self.b += struct.pack(">H", v); return self
    def int(self, v): self.b += struct.pack(">i", v); return self

    def utf(self, s):
        data = s.encode("utf-8")
        self.b += struct.pack(">H", len(data)) + data
        return self


# ---- tables (UnitData2.loadRecord's layout) ---------------------------------
def record(w, kind, title, desc, id, strings=(), extra=(), shorts2=(), flags=(), shorts=(), bytes_=(), bytes2=((),)):
    w.byte(len(strings))
    for s in strings: w.utf(s)
    w.utf(title).utf(desc)
    w.byte(len(extra))
    for v in extra: w.byte(v)
    w.byte(len(shorts2))
    for row in shorts2:
        w.byte(len(row))
        for v in row: w.short(v)
    w.short(id)
    w.byte(len(flags))
    for v in flags: w.bool(v)
    w.byte(len(shorts))
    for v in shorts: w.short(v)
    w.byte(kind)
    w.byte(len(bytes2))
    for row in bytes2:
        w.byte(len(row))
        for v in row: w.byte(v)
    w.byte(len(bytes_))
    for v in bytes_: w.byte(v)
    w.byte(0)  # ints


# Equipment: slot 0 weapon, 1 armour, 2 helmet, 3 boots; every 4 ids one tier higher.
SLOTS = ["剑", "袍", "冠", "靴"]
TIERS = ["青铜", "精钢", "玄铁", "赤炎", "寒冰", "紫电", "碧影", "尘影", "翻天", "四相", "皓灵", "天罡",
         "地煞", "无极", "太虚", "混元", "乾坤", "星辰", "日月", "太初"]


def equipment():
    rows = []
    for id in range(80):
        slot, tier = id % 4, id // 4
        level = 1 + tier
        atk = (4 + 3 * tier, 8 + 5 * tier) if slot == 0 else (0, 0)
        defence = 0 if slot == 0 else 1 + tier // 2
        hp = 0 if slot != 1 else 20 + 15 * tier
        mp = 0 if slot != 2 else 10 + 8 * tier
        dodge = 0 if slot != 3 else 100 * (1 + tier // 2)
        rows.append(dict(title=TIERS[tier] + SLOTS[slot], desc="", level=level, slot=slot, atk=atk,
                         defence=defence, hp=hp, mp=mp, dodge=dodge, price=100 * level))
    return rows


def write_equipment(w):
    rows = equipment()
    w.short(len(rows))
    for id, r in enumerate(rows):
        # bytes: element(level), armor, shield, helm, boot, ring, charm, slotA-D
        # shorts: hitRate(HP), evade(MP), critRate, exp(buy), gold(sell), moveRange, magicPower, healRate, maxMp(dodge), maxSp(crit)
        record(w, 0, r["title"], r["desc"], id, extra=(id % 32, 0, r["slot"]),
               shorts=(r["hp"], r["mp"], 0, r["price"], r["price"] // 2, r["atk"][0], r["atk"][1], r["defence"],
                       r["dodge"], 0),
               bytes_=(r["level"], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), bytes2=((),))


# Items. kind 0 medicine: bytes targets, MP%, HP%, rage%; shorts buy, sell, MP, HP, rage; flags turn used, revive, -; extra target mode, icon
MEDICINES = {
    0: ("小还丹", "恢复100点体力", (1, 0, 0, 0), (50, 25, 0, 100, 0), (True, False, False)),
    1: ("大还丹", "恢复400点体力", (1, 0, 0, 0), (200, 100, 0, 400, 0), (True, False, False)),
    2: ("回气丹", "恢复50点真气", (1, 0, 0, 0), (60, 30, 50, 0, 0), (True, False, False)),
    3: ("大回气丹", "恢复200点真气", (1, 0, 0, 0), (240, 120, 200, 0, 0), (True, False, False)),
    4: ("回魂丹", "复活并恢复一半体力", (1, 0, 50, 0), (500, 250, 0, 0, 0), (True, True, False)),
    5: ("怒气丹", "增加50点怒气", (1, 0, 0, 0), (100, 50, 0, 0, 50), (True, False, False)),
    26: ("培元丹", "伙伴专用，提升体力与攻防", (1, 0, 0, 0), (1000, 500, 0, 0, 0), (True, False, False)),
    27: ("凝神丹", "伙伴专用，提升真气与攻防", (1, 0, 0, 0), (1000, 500, 0, 0, 0), (True, False, False)),
    28: ("天运丹", "伙伴专用，提升攻防与运气", (1, 0, 0, 0), (1000, 500, 0, 0, 0), (True, False, False)),
}
# kind 4 cure/escape: bytes targets; shorts buy, sell; flags cure frozen, burn, confusion, escape, turn used
CURES = {
    6: ("解冻散", "解除冰冻", (True, False, False, False, True)),
    7: ("清心散", "解除灼烧和混乱", (False, True, True, False, True)),
    8: ("遁地符", "战斗中逃跑", (False, False, False, True, True)),
}
# kind 1 gems (stageB = gem icon 0..2) and 金丹 18
GEMS = {18: ("金丹", "修炼星宿与挑战所需", 0), 19: ("敏捷石", "镶嵌后速度+2", 0), 20: ("资质石", "镶嵌后资质+2", 1),
        21: ("力量石", "镶嵌后力量+2", 2), 22: ("灵石", "一块普通的灵石", 0), 23: ("高级敏捷石", "镶嵌后速度+5", 0),
        24: ("高级资质石", "镶嵌后资质+5", 1), 25: ("高级力量石", "镶嵌后力量+5", 2)}
BOXES = {29 + k: ("元婴礼包" + "一二三四五六七八"[k], "挑战胜利后可以打开") for k in range(8)}


def write_items(w):
    ids = range(37)
    w.short(len(ids))
    for id in ids:
        if id in MEDICINES:
            t, d, b, s, f = MEDICINES[id]
            record(w, 0, t, d, id, flags=f, shorts=s, bytes_=b, extra=(0, id % 8))
        elif id in CURES:
            t, d, f = CURES[id]
            record(w, 4, t, d, id, flags=f, shorts=(80, 40), bytes_=(1,), extra=(0, id % 8))
        elif id in GEMS:
            t, d, icon = GEMS[id]
            record(w, 1, t, d, id, flags=(False,), shorts=(500, 250, 0, 0, 0), bytes_=(1,), extra=(0, icon))
        elif id in BOXES:
            t, d = BOXES[id]
            record(w, 2, t, d, id, flags=(False,), shorts=(0, 0, 0, 0), extra=(0, 0))
        else:
            record(w, 3, "杂物" + str(id), "没什么用的东西", id, shorts=(10, 5, 0), bytes_=(1,), extra=(0, 0))


# Skills, kind 0 damage: bytes D, HP%, MP%, rage% costs, H, targets, I, J, shield, freeze chance, freeze turns, ring,
# burn chance, burn turns, slotB, confuse chance, confuse turns, K, hit anim, cast anim;
# shorts HP, MP, rage flat costs, damage %, delay; flags; strings portrait, sprite; extra target mode, L..S
SKILLS = [
    ("烈焰斩", "火焰之剑，可能灼烧敌人", (0, 0, 0, 0), (0, -20, 0, 150, 0), 3, (0, 0, 60, 2, 0, 0)),
    ("寒冰诀", "寒冰之气，可能冰冻敌人", (0, 0, 0, 0), (0, -30, 0, 120, 0), 3, (60, 2, 0, 0, 0, 0)),
    ("乱心咒", "扰乱心神，可能使敌人混乱", (0, 0, 0, 0), (0, -25, 0, 100, 0), 3, (0, 0, 0, 0, 60, 2)),
    ("万剑诀", "攻击全体敌人", (0, 0, 0, 0), (0, -60, 0, 100, 0), 5, (0, 0, 0, 0, 0, 0)),
    ("怒斩", "消耗怒气的重击", (0, 0, 0, 0), (0, 0, -50, 250, 0), 3, (0, 0, 0, 0, 0, 0)),
]


def write_skills(w):
    rows = [SKILLS[i % len(SKILLS)] for i in range(15)]
    w.short(len(rows))
    for id, (t, d, costs, shorts, mode, status) in enumerate(rows):
        freeze, fturns, burn, bturns, confuse, cturns = status
        b = (0, costs[0], costs[1], costs[2], 0, 1 if mode != 5 else 5, 0, 0, 0, freeze, fturns, 0, burn, bturns, 0,
             confuse, cturns, 0, 9, 7)
        record(w, 0, t if id < 5 else t + "·" + str(id), d, id, strings=("", ""), flags=(False,) * 5,
               shorts=shorts, bytes_=b, extra=(mode, 0, 0, 0, 0, 0, 0, 0, 0))


# ---- units (BattleUnit.load's layout) -----------------------------------------
def unit(w, name, desc, type_, atk, dodge, crit, hp, hit, reduce, level, exp, image, gold, size, skills):
    w.utf(name).utf(desc).short(type_).short(0)
    w.int(atk[0]).int(atk[1]).int(5).int(dodge).int(crit).int(hp)
    w.short(0).short(hit).short(reduce).short(1).short(0).short(0)
    for v in (0, 0, 0, 0, 0, 0, 0, 0, 0):  # freeze resist .. guard
        w.short(v)
    w.short(level)
    w.ushort(exp).utf(image).short(0)
    w.utf(name).short(0).short(gold).short(size[0]).short(size[1])
    w.short(len(skills))
    for s in skills: w.short(s)


HEROES = [
    ("凌天", "本作的主角", 0, (20, 30), 500, 500, 300, 90, 5, (0, 1, 4)),
    ("林星儿", "灵动的少女", 1, (15, 22), 800, 300, 240, 90, 3, (1, 2)),
    ("柳菲嫣", "温柔的女子", 2, (12, 20), 600, 300, 260, 90, 4, (2, 3)),
]
# name, desc, atk, hp, hit, level, exp, gold, skills
ENEMIES = [
    ("山贼", "拦路的山贼", (8, 12), 80, 80, 1, 30, 60, ()),
    ("野狼", "饥饿的野狼", (10, 14), 60, 85, 1, 25, 50, ()),
    ("蛇妖", "湖中的蛇妖", (12, 18), 120, 80, 2, 50, 40, (1,)),
    ("石魔", "古墓的石魔", (15, 22), 200, 75, 3, 80, 60, ()),
    ("狐仙", "幻化人形的狐仙", (18, 26), 180, 85, 4, 120, 90, (2,)),
    ("剑魔", "堕入魔道的剑客", (22, 32), 260, 90, 5, 160, 120, (0,)),
    ("狼妖", "修炼百年的狼妖", (16, 24), 150, 85, 3, 100, 80, ()),
    ("山贼头目", "山贼的首领", (14, 20), 160, 85, 3, 90, 100, ()),
    ("魔尊", "不可战胜的魔尊", (900, 999), 30000, 100, 99, 0, 0, ()),
    ("妖王", "统领群妖的妖王", (26, 36), 320, 90, 6, 200, 150, (1,)),
    ("天魔", "来自魔界的天魔", (30, 40), 400, 90, 7, 250, 200, (3,)),
]


def write_units():
    w = W()
    for name, desc, t, atk, dodge, crit, hp, hit, reduce, skills in HEROES:
        unit(w, name, desc, t, atk, dodge, crit, hp, hit, reduce, 1, 0, "hero%d" % t, 0, (24, 32), skills)
    save("hero.bin", w)
    w = W().short(len(ENEMIES))
    for name, desc, atk, hp, hit, level, exp, gold, skills in ENEMIES:
        unit(w, name, desc, 100, atk, 300, 300, hp, hit, 0, level, exp, "enemy0", gold, (24, 32), skills)
    save("enemy.bin", w)


# Enemy teams. UnitData2.offsets fixes each team's size; these are the members of the first ones.
OFFSET_COUNT = 147
TEAMS = {0: [0, 1], 1: [1, 1], 2: [7, 0, 0], 3: [1, 1], 4: [1, 1, 1], 5: [4, 4], 6: [5, 5], 7: [5, 6, 4], 8: [8, 8], 9: [9, 6], 10: [10, 5]}


def write_teams():
    offsets = read_offsets()
    w = W().short(OFFSET_COUNT)
    for i, off in enumerate(offsets):
        assert len(w.b) == off, (i, len(w.b), off)
        n = (offsets[i + 1] - off - 4) // 2 if i + 1 < len(offsets) else 1
        members = TEAMS.get(i, [])
        assert i not in TEAMS or len(members) == n, ("team %d has %d members" % (i, n))
        members = members or [j % 8 for j in range(i, i + n)]
        w.short(i).short(n)
        for m in members: w.short(m)
    save("EnemyTeam.bin", w)


def read_offsets():
    src = open(os.path.join(OUT, "..", "java", "UnitData2.java"), encoding="utf-8").read()
    body = src[src.index("offsets = {") + 11:]
    return [int(v) for v in body[:body.index("}")].replace("\n", " ").split(",") if v.strip()]


# ---- maps (StageScene.load's layout) -------------------------------------------
# Actor flags (Actor2.load): 0x4 active, 0x8 visible, 0x20 party slot, 0x800 monster, 0x1000 ice block,
# 0x2000 passer-by, 0x4000 marker, 0x8000 save point, 0x10000 touch zone.
# Collision: '.' free (-1), '#' solid (0), 'a'/'b' switch to layer 0/2 (4/5), '1'/'2' walkable on layer 0/2 only (8/9)
# (the foot of the bridge, 'b', has a ring of 'a' round it, so a hero who brushes it is back on layer 0 a step later)
MAPS = {
    0: dict(title="青云山下", hint="冰块里封着宝物，砸开需要1000金。", flight=True, tiles="/anim/tiles.png",
            grid=[
                "##############################",
                "#111111111##11111111111111111#",
                "#111111111##11111111111111111#",
                "#111111111##11111111111111111#",
                "#111111111##11111111111111111#",
                "#111111111##11111111111111111#",
                "#111111111##11111111111111111#",
                "#1111111111111111111111111111#",
                "#1111111111111111111111111111#",
                "#1111111111111111111111111111#",
                "#1111111111111111111111111111#",
                "#111111111111111111aaaa111111#",
                "#1111111111111111112222111111#",
                "#1111111111111111112222111111#",
                "#11111111111111111abbbba11111#",
                "#11111111111111111aaaaaa11111#",
                "#1111111111111111111111111111#",
                "#1111111111111111111111111111#",
                "#1111111111111111111111111111#",
                "#1111111111111111111111111111#",
                "#1111111111111111111111111111#",
                "#1111111111111111111111111111#",
                "#111111111111111111111111...1#",
                "##############################",
            ],
            sprites=["hero0", "hero1", "hero2", "monster", "ice", "npc", "savepoint", "marker", "touch"],
            # x, y, depth, flags, sprite, anim, hitbox, bodybox, params
            actors=[
                (64, 64, 1, 0x2C, 0, 1, (-8, -12, 16, 14), (0, 0, 0, 0), [0]),
                (64, 64, 1, 0x28, 1, 1, (-8, -12, 16, 14), (0, 0, 0, 0), [1]),
                (64, 64, 1, 0x28, 2, 1, (-8, -12, 16, 14), (0, 0, 0, 0), [2]),
                (120, 270, 1, 0x80C, 3, 1, (-10, -16, 20, 16), (-32, -32, 64, 64), [1, 0, 1]),
                (112, 64, 1, 0x100C, 4, 0, (-10, -16, 20, 16), (0, 0, 0, 0), [0, 5]),
                (64, 112, 1, 0x200C, 5, 1, (-10, -16, 20, 16), (0, 0, 0, 0), []),
                (240, 160, 1, 0x800C, 6, 0, (-10, -16, 20, 16), (0, 0, 0, 0), []),
                (240, 110, 2, 0x4008, 7, 0, (-4, -4, 8, 8), (0, 0, 0, 0), []),
                (400, 100, 1, 0x10004, 8, 0, (-12, -12, 24, 24), (0, 0, 0, 0), []),
                (64, 208, 1, 0x04, 8, 0, (-8, -16, 16, 32), (0, 0, 0, 0), []),
                (24, 160, 1, 0x0C, 5, 1, (-10, -16, 20, 16), (0, 0, 0, 0), []),
                (24, 200, 1, 0x0C, 5, 1, (-10, -16, 20, 16), (0, 0, 0, 0), []),
                (184, 176, 1, 0x04, 8, 0, (-12, -12, 24, 24), (0, 0, 0, 0), []),
                (208, 176, 1, 0x04, 8, 0, (-12, -12, 24, 24), (0, 0, 0, 0), []),
                (256, 176, 1, 0x04, 8, 0, (-12, -12, 24, 24), (0, 0, 0, 0), []),
                (304, 240, 1, 0x04, 8, 0, (-12, -12, 24, 24), (0, 0, 0, 0), []),
                (136, 32, 1, 0x0C, 5, 1, (-10, -16, 20, 16), (0, 0, 0, 0), []),
            ],
            # trigger, actor (-1 any), story variable, value (-1 none), action, a, b, c, speaker, text
            events=[
                (4, 8, 1, 0, 0, 8, 0, 0, "土地老儿", "此地阴气很重，小心妖怪。"),
                (4, 8, 1, 0, 1, 1, 1, 0, "", ""),
                (4, 9, -1, -1, 3, 1, 40, 64, "", ""),
                (4, 10, -1, -1, 5, 1, 0, 0, "", ""),
                (4, 12, -1, -1, 6, 0, 0, 0, "", "元婴初成，灵气环绕。"),
                (4, 13, -1, -1, 7, 0, 0, 0, "", "山风呼啸，远处传来阵阵狼嚎……"),
                (4, 14, -1, -1, 10, 15, 40, 0, "", ""),
                (4, 15, -1, -1, 10, 0, 0, 0, "", ""),
                (4, 11, -1, -1, 5, 0, 0, 0, "", ""),
                (4, 16, 17, 0, 0, 16, 0, 0, "醉汉", "好酒！少侠真把这壶酒找来了。|多谢多谢！"),
                (4, 16, 17, 0, 1, 17, 2, 0, "", ""),
            ]),
    1: dict(title="青云山道", hint="", flight=True, tiles="/anim/tiles.png",
            grid=[
                "####################",
                "#111111111111111111#",
                "#111111111111111111#",
                "#111111111111111111#",
                "#111111111111111111#",
                "#111111111111111111#",
                "#111111111111111111#",
                "####################",
            ],
            sprites=["hero0", "hero1", "hero2", "touch", "monster"],
            actors=[
                (64, 64, 1, 0x2C, 0, 1, (-8, -12, 16, 14), (0, 0, 0, 0), [0]),
                (64, 64, 1, 0x28, 1, 1, (-8, -12, 16, 14), (0, 0, 0, 0), [1]),
                (64, 64, 1, 0x28, 2, 1, (-8, -12, 16, 14), (0, 0, 0, 0), [2]),
                (24, 64, 1, 0x04, 3, 0, (-8, -16, 16, 32), (0, 0, 0, 0), []),
                (250, 64, 1, 0x80C, 4, 1, (-10, -16, 20, 16), (-32, -32, 64, 64), [0, 8]),
                (120, 100, 1, 0x04, 3, 0, (-12, -12, 24, 24), (0, 0, 0, 0), []),
                (296, 64, 1, 0x04, 3, 0, (-12, -56, 24, 112), (0, 0, 0, 0), []),
                (184, 100, 1, 0x04, 3, 0, (-12, -12, 24, 24), (0, 0, 0, 0), []),
                (184, 24, 1, 0x04, 3, 0, (-12, -12, 24, 24), (0, 0, 0, 0), []),
            ],
            events=[
                (4, 3, -1, -1, 3, 0, 64, 176, "", ""),
                (4, 5, 0, 0, 0, 0, 0, 0, "林星儿", "凌天哥哥，前面就是青云山顶了。|我们一起上去吧！"),
                (4, 5, 0, 0, 1, 0, 2, 0, "", ""),
                (4, 7, 0, 2, 0, 0, 0, 0, "柳菲嫣", "前路凶险，我也随你们同去。|从此我们三人同心，共闯青云！"),
                (4, 7, 0, 2, 1, 0, 3, 0, "", ""),
                *[(4, 8, 2, 0, 11, box, 1, 0, "", "") for box in (29, 31, 32, 33, 34, 35, 36)],  # the reward boxes, once
                (4, 8, 2, 0, 1, 2, 1, 0, "", ""),
                (4, 6, -1, -1, 9, 0, 0, 0, "", ""),
            ]),
}
CELLS = {".": -1, "#": 0, "a": 4, "b": 5, "1": 8, "2": 9}


def write_map(n, m):
    grid = m["grid"]
    rows, cols = len(grid), len(grid[0])
    w = W().utf(m["title"]).utf(m["hint"]).bool(m["flight"]).byte(m.get("effects", 0))
    w.short(cols).short(rows).short(16).short(16).utf(m["tiles"])
    w.byte(1)
    for line in grid:
        for c in line: w.byte(1 if c == "#" else 0)
    for line in grid:
        for c in line: w.byte(CELLS[c])
    w.byte(len(m["sprites"]))
    for s in m["sprites"]: w.utf(s)
    w.short(len(m["actors"]))
    for x, y, depth, flags, sprite, anim, hit, body, params in m["actors"]:
        w.short(x).short(y).byte(depth).int(flags).ubyte(sprite).ubyte(anim)
        for v in hit + body: w.short(v)
        w.short(len(params))
        for p in params: w.short(p)
    w.short(len(m["events"]))
    for e in m["events"]:
        for v in e[:8]: w.short(v)
        w.utf(e[8]).utf(e[9])
    save("map%d.bin" % n, w)


# ---- music: placeholder tracks, 0 on the map and the title, 1 in battle (TextUtil.playMusic) ----
def write_music(track):
    events = bytes([0x00, 0xFF, 0x51, 0x03, 0x07, 0xA1, 0x20, 0x83, 0x60, 0xFF, 0x2F, 0x00])  # tempo, a rest, end
    w = W()
    w.b += b"MThd" + struct.pack(">IHHH", 6, 0, 1, 96) + b"MTrk" + struct.pack(">I", len(events)) + events
    os.makedirs(os.path.join(OUT, "music"), exist_ok=True)
    save("music/%d.mid" % track, w)


def save(name, w):
    path = os.path.join(OUT, name)
    data = bytes(w.b)
    if not os.path.exists(path) or open(path, "rb").read() != data:
        open(path, "wb").write(data)


if __name__ == "__main__":
    os.makedirs(OUT, exist_ok=True)
    w = W()
    write_equipment(w)
    write_items(w)
    write_skills(w)
    save("data.bin", w)
    write_units()
    write_teams()
    for n, m in MAPS.items():
        write_map(n, m)
    for track in (0, 1):
        write_music(track)
    print("wrote data.bin, hero.bin, enemy.bin, EnemyTeam.bin, " + ", ".join("map%d.bin" % n for n in MAPS))
