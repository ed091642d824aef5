#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml) from the given R.java.

Every resource written under src/main/res is pinned to the id R.java gives it, so that aapt packages it under the
same id the code compiles against. Ids made by '@+id/' in layouts get an <item type="id"> in ids.xml.
Run from the project's root after adding or removing a resource: python3 tools/public_xml.py
"""
import glob, os, re, sys

RES = "src/main/res"
R_JAVA = "src/main/java/com/torsano/jod/R.java"
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
              "string-array": "array", "integer-array": "array", "array": "array", "integer": "integer",
              "bool": "bool", "drawable": "drawable", "plurals": "plurals"}


def r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def defined():
    found, plus_ids = set(), set()
    for path in glob.glob(RES + "/*/*"):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        name = os.path.basename(path)
        if folder == "values":
            if name in ("public.xml", "ids.xml"):
                continue
            text = open(path, encoding="utf-8").read()
            for tag, attrs in re.findall(r"<([\w-]+)\s([^>]*)>", text):
                m = re.search(r'\bname="([^"]+)"', attrs)
                if not m:
                    continue
                if tag == "item":
                    t = re.search(r'\btype="(\w+)"', attrs)
                    if t:
                        found.add((t.group(1), m.group(1)))
                elif tag in VALUE_TAGS:
                    found.add((VALUE_TAGS[tag], m.group(1)))
        else:
            found.add((folder, name.split(".")[0]))
            if name.endswith(".xml"):
                plus_ids.update(re.findall(r'"@\+id/(\w+)"', open(path, encoding="utf-8").read()))
    return found, plus_ids


def main():
    ids = r_ids()
    found, plus_ids = defined()
    plus_ids = sorted(i for i in plus_ids if ("id", i) in ids and ("id", i) not in found)
    found |= {("id", i) for i in plus_ids}
    rows, missing = [], []
    for kind, name in sorted(found):
        key = (kind, name.replace(".", "_"))
        if key in ids:
            rows.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, ids[key]))
        else:
            missing.append("%s/%s" % key)
    with open(RES + "/values/ids.xml", "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines('    <item type="id" name="%s" />\n' % i for i in plus_ids)
        f.write("</resources>\n")
    with open(RES + "/values/public.xml", "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Made by tools/public_xml.py from R.java -->\n'
                '<resources>\n' + "\n".join(rows) + "\n</resources>\n")
    if missing:
        print("not in R.java (left unpinned): " + ", ".join(missing), file=sys.stderr)


if __name__ == "__main__":
    main()
