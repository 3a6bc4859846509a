#!/usr/bin/env python3
"""Resolve AndroidX/Google AAR dependency closure Gradle-style (highest version wins,
type taken from each POM's <packaging>) and write a flat, exclusion-guarded dependency
list into android-libs/pom.xml between <!-- BEGIN GENERATED --> / <!-- END GENERATED -->.
Usage: tools/flatten_android_deps.py android-libs/deps.txt android-libs/pom.xml
deps.txt: one groupId:artifactId:version per line (top level, also acts as minimum/pin)."""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET
M2 = os.path.expanduser(os.environ.get('M2_REPO', '~/.m2/repository'))
NS = '{http://maven.apache.org/POM/4.0.0}'

def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        out.append((0, int(p), '') if p.isdigit() else (-1, 0, p))  # qualifiers sort below numbers
    return out

def norm_version(v):
    v = v.strip()
    if v[:1] in '[(':
        lo, _, hi = v[1:-1].partition(',')
        return (lo or hi).strip()
    return v

def pom_path(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.pom')

def fetch(coords):
    missing = [c for c in coords if not os.path.exists(pom_path(*c))]
    if not missing: return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>' for g, a, v in missing)
    d = tempfile.mkdtemp()
    open(os.path.join(d, 'pom.xml'), 'w').write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>'
        f'<dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'), 'dependency:resolve'],
                       capture_output=True, text=True)
    if r.returncode:
        for g, a, v in missing:
            if os.path.exists(pom_path(g, a, v)): continue
            r = subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom',
                                '-Dtransitive=false'], capture_output=True, text=True, cwd=tempfile.mkdtemp())
            if r.returncode: MISSING.add((g, a, v)); print(f'  not on Central: {g}:{a}:{v}', file=sys.stderr)
MISSING = set()
CONSTRAINTS = {}

_cache = {}
def read_pom(g, a, v):
    key = (g, a, v)
    if key in _cache: return _cache[key]
    if not os.path.exists(pom_path(g, a, v)): fetch([key])  # sel may have moved past the fetched version
    if key in MISSING: return ('?', [])
    root = ET.parse(pom_path(g, a, v)).getroot()
    props = {'project.version': v, 'pom.version': v, 'version': v, 'project.groupId': g}
    for p in root.findall(f'{NS}properties/*'):
        props[p.tag.replace(NS, '')] = (p.text or '').strip()
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s or '')
    packaging = sub(root.findtext(f'{NS}packaging') or 'jar').strip()
    deps = []
    for d in root.findall(f'{NS}dependencies/{NS}dependency'):
        scope = (d.findtext(f'{NS}scope') or 'compile').strip()
        if scope not in ('compile', 'runtime') or (d.findtext(f'{NS}optional') or '').strip() == 'true':
            continue
        dv = d.findtext(f'{NS}version')
        if not dv: continue  # androidx/gms POMs always carry versions
        deps.append((sub(d.findtext(f'{NS}groupId')).strip(), sub(d.findtext(f'{NS}artifactId')).strip(),
                     norm_version(sub(dv))))
    for d in root.findall(f'{NS}dependencyManagement/{NS}dependencies/{NS}dependency'):
        dv = d.findtext(f'{NS}version')
        if not dv or (d.findtext(f'{NS}scope') or '').strip() == 'import': continue
        ga = (sub(d.findtext(f'{NS}groupId')).strip(), sub(d.findtext(f'{NS}artifactId')).strip())
        cv = norm_version(sub(dv))
        if ga not in CONSTRAINTS or vkey(cv) > vkey(CONSTRAINTS[ga]): CONSTRAINTS[ga] = cv
    _cache[key] = (packaging, deps)
    return _cache[key]

def main(depsfile, pomfile):
    roots = []
    for line in open(depsfile):
        line = line.split('#')[0].strip()
        if line: roots.append(tuple(line.split(':')))
    sel = {}
    for g, a, v in roots: sel[(g, a)] = v
    while True:
        changed = False
        seen, frontier, order = set(), [(g, a) for g, a, _ in roots], []
        while frontier:
            fetch([(g, a, sel[(g, a)]) for g, a in frontier])
            nxt = []
            for ga in frontier:
                if ga in seen: continue
                seen.add(ga); order.append(ga)
                for g, a, v in read_pom(*ga, sel[ga])[1]:
                    c = CONSTRAINTS.get((g, a))
                    if c and vkey(c) > vkey(v): v = c
                    cur = sel.get((g, a))
                    if cur is None or vkey(v) > vkey(cur):
                        sel[(g, a)] = v; changed = True
                        seen.discard((g, a))
                    if (g, a) not in seen: nxt.append((g, a))
            frontier = list(dict.fromkeys(nxt))
        for ga in order:  # constraints seen after a node was selected (Gradle-style alignment)
            c = CONSTRAINTS.get(ga)
            if c and vkey(c) > vkey(sel[ga]): sel[ga] = c; changed = True
        if not changed: break
    bad = [f'{g}:{a}:{sel[(g, a)]}' for g, a in order if (g, a, sel[(g, a)]) in MISSING]
    if bad: sys.exit('selected versions not on Maven Central, pin a served version in deps.txt: ' + ' '.join(bad))
    out = []
    for g, a in sorted(order):
        v = sel[(g, a)]
        packaging = read_pom(g, a, v)[0]
        t = {'aar': 'aar', 'pom': 'pom'}.get(packaging, 'jar')
        out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   + (f'<type>{t}</type>' if t != 'jar' else '')
                   + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    text = open(pomfile).read()
    text = re.sub(r'(<!-- BEGIN GENERATED -->).*?(\s*<!-- END GENERATED -->)',
                  lambda m: m.group(1) + '\n' + '\n'.join(out) + m.group(2), text, flags=re.S)
    open(pomfile, 'w').write(text)
    print(f'{len(out)} artifacts ({sum("<type>aar" in o for o in out)} aar)')

main(*sys.argv[1:])
