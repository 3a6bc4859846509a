#!/usr/bin/env python3
"""Compiles the app's sources outside the Maven build and reports the errors file by file.

  tools/compile_check.py            src/main/java + src/pending/java together: the pending-compile
                                    report (errors per file, then the totals); the normal build and
                                    its output are not touched (everything goes to target/check).
  tools/compile_check.py PATH...   only these files or folders (of src/pending/java or src/main/java),
                                    against the built src/main/java (app/target/classes) and, for
                                    Java, every other source: a quick check of one part.
  tools/compile_check.py --stage    staging: compiles src/main/java alone and `git mv`s every
                                    first-commit file that fails to src/pending/java, again and
                                    again until what is left compiles.
  tools/compile_check.py --bring-back
                                    moves every pending file back first, then stages again: each
                                    file that now compiles stays in src/main/java.

Needs one `mvn -B install -DskipTests` first (the R classes, the libraries, the class path).
Kotlin runs first (the Compose compiler plugin on), seeing the Java sources; then javac, with the
Kotlin classes on its class path, as in the Maven build."""
import fcntl, os, re, subprocess, sys, tempfile, shutil, time
from collections import Counter

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
APP = os.path.join(ROOT, 'app')
MAIN = os.path.join(ROOT, 'src/main/java')
PENDING = os.path.join(ROOT, 'src/pending/java')
RGEN = os.path.join(APP, 'target/generated-sources/r')
WORK = os.path.join(APP, 'target/check')
KOTLIN = '2.2.21'


def mvn_classpath(pom_dir, out, extra=()):
    if not os.path.exists(out):
        subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', f'-Dmdep.outputFile={out}', *extra],
                       cwd=pom_dir, check=True)
    return open(out).read().strip()


def compiler_classpath():
    d = os.path.join(WORK, 'kotlinc')
    os.makedirs(d, exist_ok=True)
    pom = os.path.join(d, 'pom.xml')
    if not os.path.exists(pom):
        open(pom, 'w').write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            '<groupId>check</groupId><artifactId>kotlinc</artifactId><version>1</version><dependencies>'
            f'<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>{KOTLIN}</version></dependency>'
            '</dependencies></project>')
    return mvn_classpath(d, os.path.join(d, 'cp.txt'))


def files(roots, ext):
    out = []
    for r in roots:
        for dp, _, fs in os.walk(r):
            out += [os.path.join(dp, f) for f in fs if f.endswith(ext)]
    return sorted(out)


def argfile(items):
    fd, path = tempfile.mkstemp(dir=WORK, suffix='.args')
    with os.fdopen(fd, 'w') as f:
        f.write('\n'.join('"%s"' % i.replace('\\', '\\\\') for i in items))
    return path


KT_ERR = re.compile(r'^(?:e: )?(?:file://)?([^:\s]+\.(?:kt|java)):(\d+):(\d+):? (?:error: )?(.*)$')
JAVA_ERR = re.compile(r'^(/[^:]+\.java):(\d+): error: (.*)$')


def kotlinc(roots, out, cp, kts=None, heap='14g'):
    kts = files(roots, '.kt') if kts is None else kts
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    if not kts:
        return {}, ''
    plugin = os.path.join(APP, 'target/kotlin-plugins/compose-compiler.jar')
    # '-module-name app': Maven's Kotlin plugin names the module after the artifact, so internal members are mangled '$app'
    args = ['-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-module-name', 'app', '-Xplugin=' + plugin, '-Xnullability-annotations=@android.annotation:warn',
            # src/main's built classes count as the same module: its internal members are visible
            '-Xfriend-paths=' + os.path.join(APP, 'target/classes'),
            '-Xjava-source-roots=' + ','.join(r for r in roots if os.path.isdir(r)), '-cp', cp, '-d', out] + kts
    r = subprocess.run(['java', '-Xmx' + heap, '-Xss16m', '-cp', compiler_classpath(),
                        'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + argfile(args)],
                       capture_output=True, text=True, cwd=ROOT)
    errs = {}
    for line in (r.stdout + r.stderr).splitlines():
        m = KT_ERR.match(line)
        if m and not m.group(4).startswith(('warning:', 'info:')):
            errs.setdefault(os.path.join(ROOT, m.group(1)), []).append(f'{m.group(2)}:{m.group(3)}: {m.group(4)}')
    if r.returncode and not errs:
        errs['<kotlinc>'] = [(r.stdout + r.stderr)[-4000:]]
    return errs, r.stdout + r.stderr


def javac(roots, out, cp, javas=None, heap='12g', sourcepath=None):
    javas = files(roots, '.java') if javas is None else javas
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    # lombok (@SneakyThrows, val) is the one annotation processor that the sources use
    lombok = [j for j in cp.split(os.pathsep) if os.path.basename(j).startswith('lombok-')]
    proc = ['-processorpath', lombok[0]] if lombok else ['-proc:none']
    args = ['-d', out, '-cp', cp, '-encoding', 'UTF-8', '--release', '17'] + proc + ['-nowarn',
            '-Xmaxerrs', '1000000', '-Xmaxwarns', '0', '-XDshould-stop.ifError=FLOW',
            '-XDshould-stop.ifNoError=FLOW'] + (['-sourcepath', sourcepath, '-implicit:none'] if sourcepath else []) + javas
    r = subprocess.run(['javac', '-J-Xmx' + heap, '-J-Xss16m', '@' + argfile(args)], capture_output=True, text=True)
    errs = {}
    last = None
    for line in r.stderr.splitlines():
        m = JAVA_ERR.match(line)
        if m:
            last = errs.setdefault(m.group(1), [])
            last.append(f'{m.group(2)}: {m.group(3)}')
        elif last is not None and re.match(r'\s+(symbol|location): ', line):
            last[-1] += ' (' + line.strip() + ')'
    if r.returncode and not errs:
        errs['<javac>'] = [r.stderr[-4000:]]
    return errs, r.stderr


def classpath():
    cp = mvn_classpath(APP, os.path.join(WORK, 'app-cp.txt'))
    return os.pathsep.join([cp, os.path.join(ROOT, 'android-libs/target/classes')])


def compile_all(roots):
    cp = classpath()
    kout, jout = os.path.join(WORK, 'kotlin'), os.path.join(WORK, 'java')
    kerrs, _ = kotlinc(roots + [RGEN], kout, cp)
    # src/main's Kotlin classes from the build, for when kotlinc fails on pending files
    jerrs, _ = javac(roots + [RGEN], jout, os.pathsep.join([kout, os.path.join(APP, 'target/classes'), cp]))
    return kerrs, jerrs


def pending_path(path):
    return os.path.join(PENDING, os.path.relpath(path, MAIN))


def git_mv(srcs, to_pending):
    for s in srcs:
        d = pending_path(s) if to_pending else os.path.join(MAIN, os.path.relpath(s, PENDING))
        os.makedirs(os.path.dirname(d), exist_ok=True)
        for cmd in (['git', 'add', '--', s], ['git', 'mv', s, d]):  # git mv takes tracked files only
            for i in range(30):
                if subprocess.run(cmd, cwd=ROOT).returncode == 0 or not os.path.exists(s): break
                time.sleep(1)


def stage():
    rnd = 0
    while True:
        rnd += 1
        cp = classpath()
        kout = os.path.join(WORK, 'kotlin')
        kerrs, log = kotlinc([MAIN, RGEN], kout, cp)
        bad = [f for f in kerrs if f.startswith(MAIN)]
        if kerrs and not bad:
            sys.exit('kotlinc failed outside src/main/java:\n' + log[-4000:])
        if bad:
            print(f'round {rnd}: kotlinc: {len(bad)} files fail, moved to pending', flush=True)
            git_mv(bad, True)
            continue
        jerrs, log = javac([MAIN, RGEN], os.path.join(WORK, 'java'), os.pathsep.join([kout, cp]))
        bad = [f for f in jerrs if f.startswith(MAIN)]
        if jerrs and not bad:
            sys.exit('javac failed outside src/main/java:\n' + log[-4000:])
        if not bad:
            print(f'round {rnd}: src/main/java compiles: '
                  f'{len(files([MAIN], ".kt"))} Kotlin and {len(files([MAIN], ".java"))} Java files', flush=True)
            return
        print(f'round {rnd}: javac: {len(bad)} files fail, moved to pending', flush=True)
        git_mv(bad, True)


def slot(count):
    """Holds `count` of the two compile slots (a part check takes one, a whole compile both), so that
    checks run side by side stay within the machine's memory."""
    held = []
    while len(held) < count:
        for i in range(2):
            f = open(os.path.join(WORK, f'slot{i}.lock'), 'w')
            try:
                fcntl.flock(f, fcntl.LOCK_EX | (fcntl.LOCK_NB if count == 1 else 0))
                held.append(f)
                if len(held) == count:
                    break
            except BlockingIOError:
                f.close()
        if len(held) < count:
            time.sleep(2)
    return held


def report(paths=None):
    if paths:
        sel = [os.path.abspath(p) for p in paths]
        cp = os.pathsep.join([os.path.join(APP, 'target/classes'), classpath()])
        kts = [f for p in sel for f in ([p] if os.path.isfile(p) else files([p], '.kt')) if f.endswith('.kt')]
        javas = [f for p in sel for f in ([p] if os.path.isfile(p) else files([p], '.java')) if f.endswith('.java')]
        out = tempfile.mkdtemp(dir=WORK)
        kerrs, _ = kotlinc([MAIN, PENDING, RGEN], os.path.join(out, 'k'), cp, kts, '6g')
        jerrs, _ = javac([], os.path.join(out, 'j'), os.pathsep.join([os.path.join(out, 'k'), cp]), javas, '4g',
                         os.pathsep.join([PENDING, MAIN, RGEN]))
        shutil.rmtree(out, ignore_errors=True)
    else:
        kerrs, jerrs = compile_all([MAIN, PENDING])
    total = Counter()
    for errs in (kerrs, jerrs):
        for f, es in sorted(errs.items()):
            print(f'{os.path.relpath(f, ROOT) if f.startswith("/") else f}: {len(es)} errors')
            for e in es:
                print('    ' + e)
            total[f] += len(es)
    kt = [f for f in kerrs if f.endswith('.kt')]
    print(f'\nfiles with errors: {len(total)} ({len(kt)} Kotlin, {len(total) - len(kt)} Java); '
          f'errors: {sum(total.values())}')
    if kerrs:
        print('note: Kotlin did not compile, so javac saw no Kotlin classes: Java errors on Kotlin names may go '
              'once the Kotlin errors do.')


if __name__ == '__main__':
    os.makedirs(WORK, exist_ok=True)
    locks = slot(1 if [a for a in sys.argv[1:] if not a.startswith('--')] else 2)
    if '--bring-back' in sys.argv:
        git_mv(files([PENDING], '.kt') + files([PENDING], '.java'), False)
        stage()
    elif '--stage' in sys.argv:
        stage()
    else:
        report([a for a in sys.argv[1:] if not a.startswith('--')])
