#!/usr/bin/env python3
"""Rewrites copies of the libraries' res folders into what Debian's aapt 1 reads: drops API 30+
qualified folders, aapt2-only <macro> (each @macro/x reference replaced by its value), <id name>
(as <item type="id">), redefinitions of android: attrs in styleables, and declares every @+id up
front so that forward @id references resolve. usage: filter-res.py <folder of res folders> <ids res folder>"""
import os, re, shutil, sys

top, ids_res = sys.argv[1], sys.argv[2]
files, macros, ids = [], {}, set()
for lib in os.listdir(top):
    for d in os.listdir(os.path.join(top, lib)):
        p = os.path.join(top, lib, d)
        if re.search(r"-v(3\d|[4-9]\d)(-|$)", d):
            shutil.rmtree(p)
            continue
        files += [os.path.join(p, f) for f in os.listdir(p) if f.endswith(".xml")]
texts = {f: open(f, encoding="utf-8").read() for f in files}
for t in texts.values():
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
    ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', t))
for f, t in texts.items():
    t = re.sub(r"<macro\b.*?</macro>", "", t, flags=re.S)
    t = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros[m.group(1)], t)
    t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", t)
    t = re.sub(r'<dimen name="([^"]*)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', t)
    t = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', t)
    open(f, "w", encoding="utf-8").write(t)
os.makedirs(os.path.join(ids_res, "values"), exist_ok=True)
with open(os.path.join(ids_res, "values", "ids.xml"), "w") as out:
    out.write("<resources>\n" + "".join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")
