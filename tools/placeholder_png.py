#!/usr/bin/env python3
"""Writes the placeholder art: one plain PNG per drawable the code uses, one solid shape each.

No real art comes with the project, so each drawable is a shape of one colour on a transparent
background: circle, round (rounded square), bar:F (a bar F of the full length, for levels) or rect
(the whole image, for backgrounds). Run from the project's root: python3 tools/placeholder_png.py
"""
import os, struct, zlib

OUT = "src/main/res/drawable"

# name: (shape, colour RRGGBB or AARRGGBB, size)
ART = {}


def put(names, shape, colour, size=48):
    for n in names.split():
        ART[n] = (shape, colour, size)


def levels(prefix_names, colours):
    # A bar that grows with the level; level 0 is a short grey stub.
    names = prefix_names.split()
    for i, n in enumerate(names):
        f = 0.12 if i == 0 else i / (len(names) - 1)
        put(n, "bar:%.2f" % f, "9E9E9E" if i == 0 else colours[min(i, len(colours)) - 1])


# Signal: bars growing in length; a hue per family (LTE green, 3G blue, 2G orange, older home teal).
levels("signal0 signal1 signal2 signal3 signal4 signal5", ["2E7D32"])
levels("signals3strenh0 signals3strenh1 signals3strenh2 signals3strenh3 signals3strenh4 signals3strenh5",
       ["1565C0"])
levels("signals2strenh0 signals2strenh1 signals2strenh2 signals2strenh3 signals2strenh14 signals2strenh15",
       ["EF6C00"])
levels("bar0 bar1 bar2 bar3 bar4 bar5", ["00897B"])
put("no_service noservice", "circle", "C62828")
put("no_sim_card", "round", "616161")
# Network type badges (older home screen).
put("gsm", "round", "8D6E63")
put("gprs", "round", "A1887F")
put("edge", "round", "FF7043")
put("g3", "round", "42A5F5")
put("hsupa", "round", "5C6BC0")
put("umts", "round", "26C6DA")
put("g4", "round", "66BB6A")
# Battery: bar growing in length with a red-to-green ramp; full is a full bright green bar.
for i, c in enumerate(["E53935", "FB8C00", "FDD835", "C0CA33", "7CB342"]):
    put("battery_icon_%d" % (i + 1), "bar:%.2f" % ((i + 1) / 6.0), c)
put("battery_icon_full", "bar:1.00", "00C853")
levels("battery0 battery1 battery2 battery3 battery4", ["E53935", "FB8C00", "C0CA33", "43A047"])
put("battery0", "bar:0.12", "E53935")
put("battery_ac", "circle", "FFC107")
put("battery_usb", "circle", "29B6F6")
put("battery_no", "circle", "BDBDBD")
# Wi-Fi bands: 2.4G a circle, 5G a rounded square; on green, off grey.
put("wifi_enable2g", "circle", "43A047")
put("wifi_disable2g", "circle", "CFCFCF")
put("wifi_enable5g", "round", "43A047")
put("wifi_disable5g", "round", "CFCFCF")
put("wifi_connected", "circle", "43A047")
put("wifi_lost", "circle", "E53935")
# Connection state: connected green, disconnected red, busy amber.
put("icon_connect", "circle", "2E7D32")
put("icon_diaconnect", "circle", "D32F2F")
put("connect", "circle", "43A047")
put("disconnect", "circle", "E53935")
put("connect_ac", "circle", "FFB300")
put("login", "circle", "1E88E5")
put("logout", "circle", "90A4AE")
put("icon_play", "circle", "43A047", 32)
put("icon_pause", "circle", "FFA000", 32)
# Check marks and badges.
put("cb_auto_checked", "round", "1E88E5", 32)
put("cb_auto_no", "round", "D0D0D0", 32)
put("share_btn_multi_select_selected", "circle", "1E88E5", 32)
put("share_btn_multi_select_unselected", "circle", "D0D0D0", 32)
put("defaults", "circle", "43A047", 24)
put("unreadmenu", "circle", "E53935", 16)
put("logo_smart", "circle", "D81B60")
# Shortcut grid: one hue each.
for n, c in zip("plus http_share lan_camera wan_camera wps quick firewall pin_setting wps_config personal "
                "status connection wifi_disk setting".split(),
                "9E9E9E 1E88E5 00ACC1 00897B 7CB342 FDD835 E53935 8E24AA 5E35B1 F06292 3949AB 43A047 "
                "6D4C41 546E7A".split()):
    put(n, "round", c)
# File types: one hue each (rounded squares); upload types as circles in the matching hue.
for n, c in zip("folder apk music video picture txt doc excel ppt pdf compress vcard visio unknown".split(),
                "FFB300 7CB342 8E24AA E53935 00ACC1 90A4AE 1E88E5 2E7D32 F4511E B71C1C 6D4C41 3949AB 283593 "
                "757575".split()):
    put("share_icon_list_" + n, "round", c)
for n, c in zip("image document audio video other all".split(),
                "00ACC1 1E88E5 8E24AA E53935 757575 FFB300".split()):
    put("share_upload_type_" + n, "circle", c)
put("share_empty_error", "circle", "E53935")
put("share_empty_no_data", "circle", "BDBDBD")
put("share_empty_loading1", "bar:0.33", "42A5F5")
put("share_empty_loading2", "bar:0.66", "42A5F5")
put("share_empty_loading3", "bar:1.00", "42A5F5")
put("share_pic_preview_bg_failure", "round", "9E9E9E")
# Backgrounds: light, so text on them stays readable.
put("share_list_item_white_gray_background", "rect", "FAFAFA", 8)
put("share_upload_type_all_path_item_bg1", "rect", "E3F2FD", 8)
put("share_upload_type_all_path_item_bg2", "rect", "BBDEFB", 8)
put("share_personal_home_image_preview_title_bg", "rect", "CCEEEEEE", 8)
put("drop_list", "rect", "FFF8E1", 8)
put("droplist_disable", "rect", "D6D6D6", 8)
put("file_menu_selectall", "round", "90CAF9")
put("file_menu_cancel", "round", "EF9A9A")
put("net_search_selector", "rect", "BBDEFB", 8)
put("drawer_shadow", "rect", "33000000", 8)
put("smartfren_bk2", "rect", "FCE4EC", 16)


def inside(shape, x, y, s):
    cx = cy = (s - 1) / 2.0
    if shape == "rect":
        return True
    if shape == "circle":
        r = s / 2.0 - 2
        return (x - cx) ** 2 + (y - cy) ** 2 <= r * r
    if shape == "round":
        lo, hi, r = 2, s - 3, max(2, s // 6)
        if not (lo <= x <= hi and lo <= y <= hi):
            return False
        dx = max(lo + r - x, 0, x - (hi - r))
        dy = max(lo + r - y, 0, y - (hi - r))
        return dx * dx + dy * dy <= r * r
    f = float(shape.split(":")[1])  # bar: left aligned, a third of the height
    return 2 <= x < 2 + max(2, round(f * (s - 4))) and s / 3 <= y < 2 * s / 3


def png(shape, colour, s):
    argb = int(colour, 16) | (0 if len(colour) == 8 else 0xFF000000)
    px = struct.pack(">BBBB", argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >> 24 & 255)
    rows = b"".join(b"\0" + b"".join(px if inside(shape, x, y, s) else b"\0\0\0\0" for x in range(s))
                    for y in range(s))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", s, s, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def main():
    os.makedirs(OUT, exist_ok=True)
    for name, (shape, colour, size) in sorted(ART.items()):
        with open(os.path.join(OUT, name + ".png"), "wb") as f:
            f.write(png(shape, colour, size))


if __name__ == "__main__":
    main()
