#!/usr/bin/env python3
"""Flatten android-deps.txt into a pinned <dependencies> block inside pom.xml.

Why: many Android POMs (material, stripe, glide, KMP androidx...) declare AAR
dependencies without <type>aar</type>, so plain Maven looks for .jar files that
do not exist.  This tool lets Maven *collect* the graph (POMs only), then writes
every resolved artifact with its real type (from the POM <packaging>) and a
wildcard exclusion, between the LOCKDEPS markers of pom.xml.

android-deps.txt lines:
  g:a:v              direct dependency
  pin g:a:v          force a version wherever g:a appears (dependencyManagement)
  bom g:a:v          import a BOM into dependencyManagement
  exclude g:a        drop g:a (and what only it pulls in) everywhere
Usage: python3 tools/lockdeps.py   (from the project root; needs mvn)
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

ROOT = os.getcwd()
WORK = os.path.join(ROOT, "target", "lockdeps")
M2 = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"

direct, pins, excludes, boms = [], [], [], []
for line in open(os.path.join("tools", "android-deps.txt")):
    line = line.split("#")[0].split()
    if not line:
        continue
    if line[0] == "pin":
        pins.append(line[1].split(":"))
    elif line[0] == "bom":
        boms.append(line[1].split(":"))
    elif line[0] == "exclude":
        excludes.append(line[1].split(":"))
    else:
        direct.append(line[0].split(":"))

def dep(g, a, v=None, t=None, scope=None, excl=()):
    s = f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>"
    s += f"<version>{v}</version>" if v else ""
    s += f"<type>{t}</type>" if t and t != "jar" else ""
    s += f"<scope>{scope}</scope>" if scope and scope != "compile" else ""
    if excl:
        s += "<exclusions>" + "".join(
            f"<exclusion><groupId>{eg}</groupId><artifactId>{ea}</artifactId></exclusion>"
            for eg, ea in excl) + "</exclusions>"
    return s + "</dependency>"

def pom_info(g, a, v):
    """(packaging, is a KMP root whose code lives in the -android/-jvm variant)"""
    p = os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")
    try:
        x = ET.parse(p).getroot()
    except (OSError, ET.ParseError):
        return "jar", False
    ids = {d.findtext(NS + "artifactId") for d in x.iter(NS + "dependency")}
    return x.findtext(NS + "packaging") or "jar", bool({a + "-android", a + "-jvm"} & ids)

def vkey(v):
    q = {"alpha": 1, "a": 1, "beta": 2, "b": 2, "m": 3, "milestone": 3, "rc": 4, "cr": 4, "snapshot": 5}
    k = [(1, int(t)) if t.isdigit() else (0, q.get(t.lower(), 7)) for t in re.findall(r"\d+|[a-zA-Z]+", v)]
    return k + [(0, 6)] * (8 - len(k))

rank = {"compile": 0, "provided": 1, "runtime": 2, "test": 3, "system": 4}
forced = {(g, a): v for g, a, v in direct + pins}
tree = os.path.join(WORK, "tree.txt")
os.makedirs(WORK, exist_ok=True)
auto = {}
for _round in range(8):
    # 1) Maven collects the graph (POMs only); pins are declared for both types, since
    #    dependencyManagement is keyed by type and untyped AAR deps count as "jar".
    allpins = pins + [[g, a, v] for (g, a), v in auto.items()]
    mgmt = [dep(g, a, v, t) for g, a, v in allpins for t in ("jar", "aar")]
    mgmt += [dep(g, a, v, "pom", "import") for g, a, v in boms]
    deps = [dep(g, a, v, "pom", excl=excludes) for g, a, v in direct]
    open(os.path.join(WORK, "pom.xml"), "w").write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0">
<modelVersion>4.0.0</modelVersion><groupId>lockdeps</groupId><artifactId>lockdeps</artifactId><version>1</version>
<dependencyManagement><dependencies>{''.join(mgmt)}</dependencies></dependencyManagement>
<dependencies>{''.join(deps)}</dependencies></project>""")
    r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(WORK, "pom.xml"),
                        "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree", "-Dverbose",
                        "-DoutputFile=" + tree], capture_output=True, text=True)
    if r.returncode:
        sys.exit("mvn dependency:tree failed (add a pin?):\n" + "\n".join(
            l for l in r.stdout.splitlines() if "ERROR" in l))

    # 2) flatten: one entry per g:a(:classifier) whatever the declared type; version =
    #    android-deps.txt (direct/pin) > highest requested anywhere (Gradle-like, via auto pins)
    order, won, asked, scope = [], {}, {}, {}
    for line in open(tree).read().splitlines()[1:]:
        body = re.sub(r"^[|+\\\- ]*", "", line)
        parts = body.strip("(").split()[0].split(":")
        g, a, c, v, sc = (parts[0], parts[1], parts[3], parts[4], parts[5]) if len(parts) == 6 \
            else (parts[0], parts[1], "", parts[3], parts[4])
        key = (g, a, c)
        asked.setdefault(key, set()).add(v)
        m = re.search(r"version managed from ([^;) ]+)", body)
        if m:
            asked[key].add(m.group(1))
        if body.startswith("("):        # omitted for duplicate/conflict
            continue
        if key not in won:
            order.append(key)
        won.setdefault(key, set()).add(v)
        if rank[sc] < rank.get(scope.get(key), 9):
            scope[key] = sc

    out, skipped, warn = [], [], []
    for g, a, c in order:
        v = forced.get((g, a)) or max(won[(g, a, c)], key=vkey)
        top = max(asked[(g, a, c)], key=vkey)
        if (g, a) not in forced and vkey(top) > vkey(v):
            warn.append((g, a, top))
        pk, kmp_root = pom_info(g, a, v)
        if pk == "pom" or kmp_root:
            skipped.append(f"{g}:{a}:{v}")
            continue
        d = dep(g, a, v, "aar" if pk == "aar" else "jar", scope[(g, a, c)], [("*", "*")])
        if c:
            d = d.replace("</version>", f"</version><classifier>{c}</classifier>")
        out.append("    " + d)
    if not warn:
        break
    auto.update({(g, a): top for g, a, top in warn})
print("auto pins (highest requested):", " ".join(f"{g}:{a}:{v}" for (g, a), v in sorted(auto.items())))

pom = open("pom.xml").read()
pom = re.sub(r"(<!-- LOCKDEPS BEGIN[^\n]*\n).*?( *<!-- LOCKDEPS END -->)",
             lambda m: m.group(1) + "\n".join(out) + "\n" + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(out)} artifacts locked into pom.xml; skipped KMP roots/pom-only: {len(skipped)}")
