#!/usr/bin/env python3
"""Android part of the Maven build (exec-maven-plugin runs it in generate-sources).

1. explodes every AAR that maven-dependency-plugin listed (target/aar/main.txt, all.txt) and copies
   classes.jar + libs/*.jar into target/classes (test-only AARs: target/test-classes);
2. fixes the AARs' res/ for Debian's aapt2 (Android 10): inlines <macro>s, gives the old support
   library's resources the prefix support_ (their names clash with androidx's), keeps one definition
   of each attr;
3. merges the AARs' manifests into the app's (components, permissions, ${applicationId});
4. aapt2 compile + link: framework-res.apk (API 29) plus a stub of the newer framework resources
   (ids from android-all's android.R) as -I, the libraries as overlays, the app last, ids of
   hand-written R files (--fixed-r) kept with --stable-ids -> target/aapt/app.ap_ and R.txt;
5. writes R.java for the app package and for each AAR package (the symbols of that AAR's R.txt, with
   the final ids) into target/generated-sources/r;
6. writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
"""
import argparse, concurrent.futures, hashlib, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ap = argparse.ArgumentParser()
ap.add_argument('--target', required=True)
ap.add_argument('--manifest', required=True)
ap.add_argument('--res', required=True)
ap.add_argument('--assets')
ap.add_argument('--framework', required=True, help='framework-res.apk for aapt2 -I (Debian: API 29)')
ap.add_argument('--android-all', help='android-all jar: its android.R ids fill in what --framework lacks')
ap.add_argument('--fixed-r', action='append', default=[], help='hand-written R.java whose ids must be kept')
ap.add_argument('--id-class', action='append', default=['ViewId=id'], help='R inner class name=resource type')
ap.add_argument('--support-prefix', default='support_', help='prefix for the old support library resources ("" = none)')
ap.add_argument('--min-sdk', default='21')
ap.add_argument('--target-sdk', default='35')
a = ap.parse_args()

if not shutil.which('aapt2') or not os.path.exists(a.framework):
    sys.exit('android-res: needs Debian\'s aapt2 and framework-res.apk: apt-get install -y aapt android-framework-res')
T = a.target
AAR_DIR, APT = os.path.join(T, 'aar'), os.path.join(T, 'aapt')
GEN = os.path.join(T, 'generated-sources', 'r')
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'
os.makedirs(os.path.join(APT, 'compiled'), exist_ok=True)


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit(f'failed: {" ".join(cmd)[:300]}...\n{r.stdout}{r.stderr}')
    return r.stdout


def aar_list(name):
    text = open(os.path.join(AAR_DIR, name)).read().strip()
    return [p for p in text.split(os.pathsep) if p]


main_aars, all_aars = aar_list('main.txt'), aar_list('all.txt')
test_only = [p for p in all_aars if p not in set(main_aars)]
LIST_SIG = hashlib.sha1(' '.join(all_aars).encode()).hexdigest()[:12]
# overlay priority, lowest first: the old support library, then the rest in class-path order
LOW = ('/com/android/support/', '/android/arch/')


def expand_macros(res):
    """aapt2 10 predates <macro> (material >= 1.7 uses it): inline each @macro/x and drop the macros."""
    files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
    macros = {}
    for f in files:
        text = open(f, encoding='utf-8').read()
        if '<macro' in text:
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2).strip()
            open(f, 'w', encoding='utf-8').write(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text))
    if macros:
        for f in files:
            text = open(f, encoding='utf-8').read()
            if '@macro/' in text:
                open(f, 'w', encoding='utf-8').write(
                    re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text))


def values_files(res):
    return sorted(os.path.join(res, d, f) for d in os.listdir(res) if d == 'values' or d.startswith('values-')
                  for f in os.listdir(os.path.join(res, d)) if f.endswith('.xml'))


def dedupe_attrs(res_dirs, keep):
    """aapt2 refuses two different definitions of one attr (support 28 and androidx define many alike):
    keep the first definition in priority order (res_dirs from highest), turn the others into references."""
    for ns, uri in (('xliff', 'urn:oasis:names:tc:xliff:document:1.2'), ('tools', 'http://schemas.android.com/tools')):
        ET.register_namespace(ns, uri)
    defined = set(keep)
    for res in res_dirs:
        for f in values_files(res):
            if '<attr' not in open(f, encoding='utf-8').read():
                continue
            tree = ET.parse(f)
            root, changed = tree.getroot(), False
            for parent in [root] + root.findall('declare-styleable'):
                for attr in list(parent.findall('attr')):
                    name = attr.get('name')
                    if ':' in name or not (parent is root or attr.get('format') or len(attr)):
                        continue  # a bare <attr name=x/> inside a declare-styleable only refers to x
                    if name not in defined:
                        defined.add(name)
                    elif parent is root:
                        root.remove(attr); changed = True
                    else:
                        attr.attrib.pop('format', None); attr[:] = []; attr.text = None; changed = True
            if changed:
                tree.write(f, encoding='utf-8', xml_declaration=True)


VALUE_TYPES = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable', 'item': None}
KEEP_SHARED = ('attr', 'styleable', 'id')  # one name space for everyone, as with AGP


def namespace(res_dirs, prefix):
    """Give every resource of these libraries except attrs, styleables and ids a prefix, in their files and in
    every reference between them; returns {(type, name): new name} for their R classes. Needed for the old
    support library: its layouts, styles and strings have the same names as androidx's but name other
    classes (android.support.v7.widget.X there, androidx.appcompat.widget.X here)."""
    defined = set()
    for res in res_dirs:
        for d in os.listdir(res):
            typ = d.split('-')[0]
            for f in os.listdir(os.path.join(res, d)):
                if typ != 'values':
                    defined.add((typ, f.split('.')[0]))
                    continue
                for e in ET.parse(os.path.join(res, d, f)).getroot():
                    t = e.get('type') if e.tag == 'item' else VALUE_TYPES.get(e.tag, e.tag)
                    if e.get('name') and t:
                        defined.add((t, e.get('name')))
    renamed = {k: prefix + k[1] for k in defined if k[0] not in KEEP_SHARED}
    styles = {n for t, n in renamed if t == 'style'}

    def ref(m):
        at, typ, name = m.group(1), m.group(2), m.group(3)
        return f'{at}{typ}/{renamed.get((typ, name), name)}'

    def parent(m):
        p = m.group(2)
        bare = p[len('@style/'):] if p.startswith('@style/') else p
        return f'{m.group(1)}="{prefix + bare if bare in styles else p}"'

    def rename_element(m):
        tag, name = m.group(1), re.search(r'\bname="([^"]+)"', m.group(0))
        typ = re.search(r'\btype="(\w+)"', m.group(0)) if tag == 'item' else None
        typ = typ.group(1) if typ else VALUE_TYPES.get(tag, tag)
        if not (name and typ and (typ, name.group(1)) in renamed):
            return m.group(0)
        return m.group(0).replace(f'name="{name.group(1)}"', f'name="{renamed[(typ, name.group(1))]}"', 1)

    for res in res_dirs:
        for d in os.listdir(res):
            typ = d.split('-')[0]
            for f in os.listdir(os.path.join(res, d)):
                path = os.path.join(res, d, f)
                if f.endswith('.xml'):
                    text = open(path, encoding='utf-8').read()
                    text = re.sub(r'(@\+?)(\w+)/([\w.]+)', ref, text)
                if f.endswith('.xml') and typ == 'values':
                    # the parent a dotted name implies must survive the prefix: write it out
                    text = re.sub(r'(<style name="([^"]+)")(?![^>]*parent=)',
                                  lambda m: m.group(1) + ' parent="%s"' % (
                                      m.group(2).rsplit('.', 1)[0] if m.group(2).rsplit('.', 1)[0] in styles else ''),
                                  text)
                    text = re.sub(r'(\bparent)="([^"]*)"', parent, text)
                    text = re.sub(r'<(\w[\w-]*)\b[^>]*>', rename_element, text)
                if f.endswith('.xml'):
                    open(path, 'w', encoding='utf-8').write(text)
                if typ != 'values' and (typ, f.split('.')[0]) in renamed:
                    os.rename(path, os.path.join(res, d, prefix + f))
    return renamed


def app_attrs(res):
    names = set()
    for f in values_files(res) if os.path.isdir(res) else []:
        root = ET.parse(f).getroot()
        for attr in root.findall('attr') + root.findall('declare-styleable/attr'):
            if ':' not in attr.get('name') and (attr in list(root) or attr.get('format') or len(attr)):
                names.add(attr.get('name'))
    return names


def unpack(aar):
    """Explode one AAR into target/aar/<name>/ (cached by size+mtime and by the list of AARs)."""
    key = hashlib.sha1(aar.encode()).hexdigest()[:8]
    d = os.path.join(AAR_DIR, os.path.basename(aar)[:-4] + '-' + key)
    stamp = os.path.join(d, '.stamp')
    sig = f'{os.path.getsize(aar)} {os.path.getmtime(aar)} {LIST_SIG}'
    fresh = not (os.path.exists(stamp) and open(stamp).read() == sig)
    if fresh:
        shutil.rmtree(d, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
        if os.path.isdir(os.path.join(d, 'res')):
            expand_macros(os.path.join(d, 'res'))
        open(stamp, 'w').write(sig)
    pkg = ET.parse(os.path.join(d, 'AndroidManifest.xml')).getroot().get('package')
    return d, pkg, fresh, any(x in aar for x in LOW)


def compile_res(name, res_dir):
    """aapt2 compile one res/ folder into a .flata archive (cached by the folder's content list)."""
    out = os.path.join(APT, 'compiled', name + '.flata')
    h = hashlib.sha1()
    for f in sorted(os.path.join(r, f) for r, _, fs in os.walk(res_dir) for f in fs):
        h.update(f.encode()); h.update(open(f, 'rb').read())
    sig = h.hexdigest()
    if not (os.path.exists(out) and os.path.exists(out + '.sig') and open(out + '.sig').read() == sig):
        run(['aapt2', 'compile', '--dir', res_dir, '-o', out])
        open(out + '.sig', 'w').write(sig)
    return out


os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
os.makedirs(os.path.join(T, 'test-classes'), exist_ok=True)
with concurrent.futures.ThreadPoolExecutor(os.cpu_count()) as ex:
    unpacked = list(ex.map(unpack, main_aars + test_only))  # (dir, package, fresh, low) in class-path order
    libs = [(d, p) for d, p, _, _ in unpacked]
    with_res = [(d, p) for d, p, _, low in sorted(unpacked, key=lambda u: not u[3])
                if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res'))]
    low_res = [os.path.join(d, 'res') for d, _, _, low in unpacked if low and os.path.isdir(os.path.join(d, 'res'))]
    renamed_file = os.path.join(AAR_DIR, 'renamed.txt')
    if any(u[2] for u in unpacked):
        renamed = namespace(low_res, a.support_prefix) if a.support_prefix else {}
        with open(renamed_file, 'w') as f:
            f.writelines(f'{t} {n} {r}\n' for (t, n), r in sorted(renamed.items()))
        dedupe_attrs([os.path.join(d, 'res') for d, _ in reversed(with_res)], app_attrs(a.res))
    renamed = {tuple(l.split()[:2]): l.split()[2] for l in open(renamed_file)} if os.path.exists(renamed_file) else {}
    low_pkgs = {p for _, p, _, low in unpacked if low}
    flats = list(ex.map(lambda dp: compile_res(os.path.basename(dp[0]), os.path.join(dp[0], 'res')), with_res))
app_flat = compile_res('app', a.res)


def copy_classes():
    """classes.jar and libs/*.jar of each AAR into target/classes (test-only AARs: target/test-classes), the
    support library first so that androidx wins the few classes both carry (android.support.v4.os.ResultReceiver,
    androidx.versionedparcelable.*); META-INF/services files are concatenated."""
    stamp = os.path.join(T, 'classes', '.aar-classes')
    if os.path.exists(stamp) and open(stamp).read() == LIST_SIG:
        return
    n_main = len(main_aars)
    order = sorted(range(len(unpacked)), key=lambda i: not unpacked[i][3])
    owner, dup = {}, 0
    for i in order:
        d = unpacked[i][0]
        dest = os.path.join(T, 'classes' if i < n_main else 'test-classes')
        libs_dir = os.path.join(d, 'libs')
        jars = [os.path.join(d, 'classes.jar')] + sorted(
            os.path.join(libs_dir, f) for f in (os.listdir(libs_dir) if os.path.isdir(libs_dir) else [])
            if f.endswith('.jar'))
        for jar in (j for j in jars if os.path.exists(j)):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith('/') or n == 'META-INF/MANIFEST.MF':
                        continue
                    out = os.path.join(dest, n)
                    data = z.read(n)
                    if n.startswith('META-INF/services/') and out in owner:
                        data = open(out, 'rb').read().rstrip(b'\n') + b'\n' + data
                    elif n.endswith('.class') and out in owner:
                        dup += 1
                    owner[out] = d
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, 'wb') as f:
                        f.write(data)
    open(stamp, 'w').write(LIST_SIG)
    print(f'android-res: AAR classes copied; {dup} classes came in two AARs (the later one kept)')


copy_classes()


def merge_manifests(lib_dirs, out):
    """A small manifest merger: the app's manifest plus the libraries' components (activities, providers with
    their meta-data, services, receivers) and permissions, ${applicationId} filled in, tools:* dropped.
    Robolectric starts the providers it finds here (androidx.startup's InitializationProvider) and resolves
    activities against it (ui-test-manifest's ComponentActivity for createComposeRule())."""
    A, TOOLS = ANDROID_NS, '{http://schemas.android.com/tools}'
    ET.register_namespace('android', A[1:-1]); ET.register_namespace('tools', TOOLS[1:-1])
    tree = ET.parse(a.manifest)
    root = tree.getroot()
    app = root.find('application')
    comps = {(e.tag, e.get(A + 'name')): e for e in app}
    perms = {e.get(A + 'name') for e in root.findall('uses-permission')}
    for d in lib_dirs:
        lib = ET.parse(os.path.join(d, 'AndroidManifest.xml')).getroot()
        for e in lib.findall('uses-permission'):
            if e.get(A + 'name') not in perms:
                perms.add(e.get(A + 'name')); root.insert(0, e)
        for e in (lib.find('application') if lib.find('application') is not None else []):
            key = (e.tag, e.get(A + 'name'))
            if key not in comps:
                comps[key] = e; app.append(e)
            elif e.tag == 'provider':
                have = {m.get(A + 'name') for m in comps[key].findall('meta-data')}
                comps[key].extend(m for m in e.findall('meta-data') if m.get(A + 'name') not in have)
    for e in root.iter():
        for k in list(e.attrib):
            if k.startswith(TOOLS):
                del e.attrib[k]
            else:
                e.set(k, e.get(k).replace('${applicationId}', root.get('package')))
    tree.write(out, encoding='utf-8', xml_declaration=True)
    return out


def framework_extras():
    """A stub 'android' package (id 0x01) with the public resources that android-all's android.R has and the
    API 29 framework-res.apk lacks (android:lStar, @android:color/system_*, ...), each at its real id.
    aapt2 resolves references against it as a second -I; nothing of it goes into the app's apk."""
    out = os.path.join(APT, 'android-extras.apk')
    sig = f'{a.framework} {os.path.getmtime(a.framework)} {a.android_all} {os.path.getmtime(a.android_all)}'
    if os.path.exists(out + '.sig') and open(out + '.sig').read() == sig:
        return out
    have = set(re.findall(r'resource 0x01\w+ (\w+/\S+)', run(['aapt2', 'dump', 'resources', a.framework])))
    types = ['attr', 'bool', 'color', 'dimen', 'drawable', 'fraction', 'id', 'integer', 'string', 'style']
    consts = run(['javap', '-constants', '-classpath', a.android_all] + [f'android.R${t}' for t in types])
    values, typ = [], None
    for line in consts.splitlines():
        m = re.match(r'public .*class android\.R\$(\w+)', line.strip())
        if m:
            typ = m.group(1)
        m = re.search(r'static final int (\w+) = (-?\d+);', line)
        if not (m and typ):
            continue
        name = m.group(1).replace('_', '.') if typ == 'style' else m.group(1)
        if f'{typ}/{name}' in have:
            continue
        body = {'attr': f'<attr name="{name}"/>', 'id': f'<item type="id" name="{name}"/>',
                'style': f'<style name="{name}"/>', 'string': f'<string name="{name}"/>',
                'bool': f'<bool name="{name}">false</bool>', 'integer': f'<integer name="{name}">0</integer>',
                'fraction': f'<fraction name="{name}">0%</fraction>', 'dimen': f'<dimen name="{name}">0dp</dimen>',
                'color': f'<color name="{name}">#0000</color>', 'drawable': f'<drawable name="{name}">#0000</drawable>'}[typ]
        values.append(f'{body}<public type="{typ}" name="{name}" id="0x{int(m.group(2)) & 0xffffffff:08x}"/>')
    d = os.path.join(APT, 'android-extras')
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(os.path.join(d, 'res', 'values'))
    with open(os.path.join(d, 'res', 'values', 'public.xml'), 'w') as f:
        f.write('<resources>\n' + '\n'.join(values) + '\n</resources>\n')
    with open(os.path.join(d, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest package="android"/>\n')
    run(['aapt2', 'compile', '--dir', os.path.join(d, 'res'), '-o', os.path.join(d, 'res.flata')])
    run(['aapt2', 'link', '-x', '--manifest', os.path.join(d, 'AndroidManifest.xml'), '-o', out,
         os.path.join(d, 'res.flata')])
    open(out + '.sig', 'w').write(sig)
    return out

app_pkg = ET.parse(a.manifest).getroot().get('package')

# ids from hand-written R classes -> aapt2 stable ids (type/name = 0x7f......)
id_class = dict(x.split('=') for x in a.id_class)
stable, owner = {}, {}
for path in a.fixed_r:
    cls = None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'\bclass\s+(\w+)', line)
        if m and m.group(1) != 'R':
            cls = id_class.get(m.group(1), m.group(1))
        for typ, name, val in ([(cls, *m.groups()) for m in re.finditer(r'\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)]
                               + [('attr', m.group(2), m.group(1)) for m in re.finditer(r'(0x[0-9a-fA-F]+|\d+)\s*/\*\s*(\w+)\s*\*/', line)]):
            if typ == 'styleable' or typ is None:
                continue
            v = int(val, 0)
            if v >> 24 != 0x7f:
                continue
            if v in owner and owner[v] != (typ, name):
                sys.exit(f'{path}: id 0x{v:08x} given to both {owner[v]} and {(typ, name)}')
            owner[v] = (typ, name)
            stable[(typ, name)] = v
stable_file = os.path.join(APT, 'stable-ids.txt')
with open(stable_file, 'w') as f:
    for (typ, name), v in sorted(stable.items()):
        f.write(f'{app_pkg}:{typ}/{name} = 0x{v:08x}\n')

apk, rtxt = os.path.join(APT, 'app.ap_'), os.path.join(APT, 'R.txt')
# Robolectric reads activities and providers from the binary manifest inside the linked apk, so the apk is
# linked with the manifest that also holds the test-only AARs' components (as AGP does for unit tests).
manifest = merge_manifests([u[0] for u in unpacked], os.path.join(APT, 'AndroidManifest.xml'))
cmd = ['aapt2', 'link', '-I', a.framework] + (['-I', framework_extras()] if a.android_all else []) + ['--manifest', manifest, '-o', apk,
       '--auto-add-overlay', '--output-text-symbols', rtxt, '--stable-ids', stable_file,
       '--min-sdk-version', a.min_sdk, '--target-sdk-version', a.target_sdk]
if a.assets and os.path.isdir(a.assets):
    cmd += ['-A', a.assets]
# The AARs' assets go into the apk too, as AGP merges them (pdfbox-android reads its fonts from there).
for u in unpacked:
    if os.path.isdir(os.path.join(u[0], 'assets')):
        cmd += ['-A', os.path.join(u[0], 'assets')]
for fl in flats + [app_flat]:
    cmd += ['-R', fl]
run(cmd)

# R classes: app package gets every symbol, each AAR package the symbols of its own R.txt
final = {}
for line in open(rtxt):
    jt, typ, name, val = line.rstrip('\n').split(' ', 3)
    final[(typ, name)] = (jt, val)


def write_r(pkg, keys, renames={}, final_ids=False):
    by_type = {}
    for typ, name in keys:
        if (typ, renames.get((typ, name), name)) in final:
            by_type.setdefault(typ, []).append(name)
    d = os.path.join(GEN, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write(f'package {pkg};\n\n/** Written by build/android-res.py from aapt2 R.txt. */\npublic final class R {{\n')
        for typ in sorted(by_type):
            f.write(f'  public static final class {typ} {{\n')
            for name in by_type[typ]:
                jt, val = final[(typ, renames.get((typ, name), name))]
                val = val.replace('{', 'new int[] {') if jt == 'int[]' else val
                f.write(f'    public static {"final " if final_ids and jt == "int" else ""}{jt} {name} = {val};\n')
            f.write('  }\n')
        f.write('}\n')


shutil.rmtree(GEN, ignore_errors=True)
fixed_pkgs = set()
for path in a.fixed_r:
    m = re.search(r'^\s*package\s+([\w.]+)\s*;', open(path, encoding='utf-8').read(), re.M)
    fixed_pkgs.add(m.group(1))
lib_keys = {}
for d, pkg in libs:
    r = os.path.join(d, 'R.txt')
    if pkg and os.path.exists(r) and os.path.getsize(r):
        keys = lib_keys.setdefault(pkg, [])
        keys += [tuple(l.split(' ', 3)[1:3]) for l in open(r) if l.strip()]
# the app's own packages (the manifest's and those of the hand-written R files) get every symbol, with
# final ids as an app module has them (the older Java code switches on R.id values)
for pkg in {app_pkg} | fixed_pkgs:
    write_r(pkg, list(final), final_ids=True)
for pkg, keys in lib_keys.items():
    if pkg not in fixed_pkgs and pkg != app_pkg:  # library R: its own symbols only
        write_r(pkg, dict.fromkeys(keys), renamed if pkg in low_pkgs else {})

cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={os.path.abspath(manifest)}\n'
            f'android_resource_apk={os.path.abspath(apk)}\n'
            f'android_custom_package={app_pkg}\n')
print(f'android-res: {len(libs)} AARs ({len(with_res)} with res), {len(final)} resources, '
      f'{len(lib_keys)} library R classes, {len(stable)} fixed ids')
