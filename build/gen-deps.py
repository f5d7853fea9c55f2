#!/usr/bin/env python3
"""Flatten the Android dependency closure into pom.xml.

Reads deps.txt (lines: `compile|test|provided g:a:v`, `force g:a:v`, `skip g:a`),
walks the POMs the way Gradle would (highest version wins, Gradle's POM
<dependencyManagement> entries act as constraints, a KMP root such as
androidx.compose.runtime:runtime is replaced by the -android/-jvm variant it
names), and writes every artifact of the closure between the markers in pom.xml
with its real type (aar or jar) and an exclusion of *:*, so that Maven itself
resolves nothing transitively. POMs are fetched by Maven (extra arguments after
`--` go to it, e.g. -Dmaven.repo.local=...). Run it after changing deps.txt.
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(HERE)
MVN_ARGS = sys.argv[sys.argv.index('--') + 1:] if '--' in sys.argv else []
QUAL = {'alpha': 1, 'a': 1, 'beta': 2, 'b': 2, 'milestone': 3, 'm': 3, 'rc': 4, 'cr': 4, 'snapshot': 5}


def vkey(v):
    key = []
    for p in re.findall(r'\d+|[A-Za-z]+', v):
        key.append((2, int(p)) if p.isdigit() else (0, QUAL.get(p.lower(), 6), p.lower()))
    return key + [(1,)]


def mvn(*args):
    r = subprocess.run(['mvn', '-B', '-q', '-Dstyle.color=never'] + MVN_ARGS + list(args), capture_output=True, text=True)
    return r.returncode, re.sub(r'\x1b\[[0-9;]*m', '', r.stdout + r.stderr)


code, out = mvn('help:evaluate', '-Dexpression=settings.localRepository', '-DforceStdout')
REPO = out.strip().splitlines()[-1]
assert os.path.isdir(REPO), out


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')


MISSING = set()


def fetch(gavs):
    """Let Maven download the POMs (and their parents and BOMs) of gavs; note those not served."""
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x)) and x not in MISSING]
    ex = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    while gavs:
        deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                       f'<type>pom</type>{ex}</dependency>' for g, a, v in gavs)
        with tempfile.TemporaryDirectory() as d:
            with open(os.path.join(d, 'pom.xml'), 'w') as f:
                f.write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>'
                        f'<version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
            code, out = mvn('-f', os.path.join(d, 'pom.xml'), 'dependency:resolve')
        if not code:
            return
        m = re.search(r'(?:artifact |: )([\w.-]+):([\w.-]+):pom:([\w.-]+)(?: in | was not found)', out)
        if not m or tuple(m.groups()) not in gavs:
            sys.exit('maven could not fetch POMs:\n' + '\n'.join(l for l in out.splitlines() if 'ERROR' in l)[:3000])
        MISSING.add(m.groups()); gavs.remove(m.groups())


def strip(e):
    for x in e.iter():
        x.tag = x.tag.split('}')[-1]
    return e


_poms = {}


def pom(g, a, v):
    """Effective view of one POM: packaging, properties, managed versions, dependencies."""
    if (g, a, v) in _poms:
        return _poms[(g, a, v)]
    root = strip(ET.parse(pom_path(g, a, v)).getroot())
    t = lambda e, n, d=None: (e.findtext(n) or d or '').strip()
    props, mgmt, parent = {}, {}, root.find('parent')
    if parent is not None:
        pg, pa, pv = t(parent, 'groupId'), t(parent, 'artifactId'), t(parent, 'version')
        fetch([(pg, pa, pv)])
        pp = pom(pg, pa, pv)
        props.update(pp['props']); mgmt.update(pp['mgmt'])
    props.update({'project.version': v, 'project.groupId': g, 'pom.version': v, 'version': v})
    for p in (root.find('properties') or []):
        props[p.tag] = (p.text or '').strip()
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
    own_mgmt = {}
    for d in root.findall('dependencyManagement/dependencies/dependency'):
        dg, da, dv = sub(t(d, 'groupId')), sub(t(d, 'artifactId')), sub(t(d, 'version'))
        if t(d, 'scope') == 'import':
            fetch([(dg, da, dv)]); mgmt.update(pom(dg, da, dv)['mgmt'])
        elif dv:
            own_mgmt[(dg, da)] = dv
    mgmt.update(own_mgmt)
    deps = []
    for d in root.findall('dependencies/dependency'):
        if t(d, 'scope', 'compile') not in ('compile', 'runtime') or t(d, 'optional') == 'true':
            continue
        dg, da = sub(t(d, 'groupId')), sub(t(d, 'artifactId'))
        dv = sub(t(d, 'version')) or mgmt.get((dg, da), '')
        dv = re.split(r'[,\])]', dv.lstrip('[('))[0]
        deps.append((dg, da, dv))
    # A KMP root (Gradle metadata only) names its own platform variant: follow only that one.
    for suffix in ('-android', '-jvm'):
        variant = [x for x in deps if x[0] == g and x[1] == a + suffix]
        if variant:
            deps = variant
            break
    kmp_root = any(x[0] == g and x[1] in (a + '-android', a + '-jvm') for x in deps)
    packaging = t(root, 'packaging', 'jar')
    _poms[(g, a, v)] = info = {
        'type': None if kmp_root or packaging == 'pom' else ('aar' if packaging == 'aar' else 'jar'),
        'props': props, 'mgmt': mgmt, 'deps': deps,
        # Gradle writes constraints as <dependencyManagement> in parentless POMs
        'constraints': own_mgmt if parent is None else {}}
    return info


roots, forced, skipped = [], {}, set()
for line in open(os.path.join(HERE, 'deps.txt')):
    line = line.split('#')[0].split()
    if not line:
        continue
    kind, coord = line
    if kind == 'force':
        g, a, v = coord.split(':'); forced[(g, a)] = v
    elif kind == 'skip':
        skipped.add(tuple(coord.split(':')))
    else:
        g, a, v = coord.split(':'); roots.append((kind, g, a, v))

chosen, asked = {}, {}
for _ in range(30):
    want = {}  # (g,a) -> (version, scope)
    def bump(ga, v, scope):
        if ga in skipped:
            return False
        if vkey(v) > vkey(asked.get(ga, '0')):
            asked[ga] = v
        v = forced.get(ga, v)
        old = want.get(ga)
        if old is None or vkey(v) > vkey(old[0]) or (scope == 'compile' and old[1] == 'test'):
            want[ga] = (v if old is None or vkey(v) > vkey(old[0]) else old[0],
                        'compile' if 'compile' in (scope, old and old[1]) else scope)
            return True
        return False
    for scope, g, a, v in roots:
        bump((g, a), v, scope)
    changed = True
    while changed:  # walk with the versions chosen so far
        changed = False
        todo = [(ga, chosen.get(ga, vs[0])) for ga, vs in want.items() if vs[1] != 'provided']
        fetch([(g, a, v) for (g, a), v in todo])
        for (g, a), v in todo:
            if (g, a, v) in MISSING:
                continue
            info = pom(g, a, v)
            for dg, da, dv in info['deps']:
                changed |= bump((dg, da), dv, want[(g, a)][1])
    cons = {}
    for (g, a), (v, s) in want.items():
        if s != 'provided':
            if (g, a, chosen.get((g, a), v)) in MISSING:
                continue
            for ga, cv in pom(g, a, chosen.get((g, a), v))['constraints'].items():
                if ga in want and ga not in forced and vkey(cv) > vkey(cons.get(ga, '0')):
                    cons[ga] = cv
    new = {ga: max([vs[0], cons.get(ga, vs[0])], key=vkey) for ga, vs in want.items()}
    if new == chosen:
        break
    chosen = new
scopes = {ga: vs[1] for ga, vs in want.items()}

lines, kinds = [], {}
for (g, a), v in sorted(chosen.items()):
    if (g, a, v) in MISSING:
        sys.exit(f'not served: {g}:{a}:{v} (pin another version with force)')
    if scopes[(g, a)] == 'provided':
        typ = 'jar'
    else:
        typ = pom(g, a, v)['type']
    if typ is None:
        continue
    kinds[typ] = kinds.get(typ, 0) + 1
    s = scopes[(g, a)]
    lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                 + (f'<type>{typ}</type>' if typ != 'jar' else '')
                 + (f'<scope>{s}</scope>' if s != 'compile' else '')
                 + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
for ga, v in forced.items():
    if ga in asked and vkey(asked[ga]) > vkey(v):
        print(f'note: {ga[0]}:{ga[1]} forced to {v}; the POMs ask for up to {asked[ga]}')

pom_file = os.path.join(ROOT, 'pom.xml')
text = open(pom_file).read()
begin, end = '<!-- gen-deps:begin -->', '<!-- gen-deps:end -->'
i, j = text.index(begin) + len(begin), text.index(end)
text = text[:i] + '\n' + '\n'.join(lines) + '\n    ' + text[j:]
open(pom_file, 'w').write(text)
print(f'wrote {len(lines)} dependencies ({kinds}) into pom.xml')
