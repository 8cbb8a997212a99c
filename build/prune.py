#!/usr/bin/env python3
"""Developer tool: compiles, and lists each first-commit file that fails in build/excluded/<part>.txt,
until the rest compiles. Run it after a change; take a file off its list once its gaps are filled.
  python3 build/prune.py          # prune until the build compiles
  python3 build/prune.py --retry shell phone-screens    # first put those parts' files back, then prune
  python3 build/prune.py --retry all                    # the same for every part"""
import os, re, subprocess, sys, pathlib

BASE = pathlib.Path(__file__).resolve().parent.parent
EXCLUDED = BASE / 'build' / 'excluded'
SRC = BASE / 'src' / 'main' / 'java'

PARTS = [  # (list file, path prefix or pattern), first match wins
    ('proto', re.compile(r'/proto/')),
    ('carlink', re.compile(r'^(uie/|app/|com/dalvavan/|org/apache/|com/fenvovel/(carconnect|tnlink)/)')),
    ('hu-screens', re.compile(r'^com/fenvovel/lahaina/(screen|view|model|reduce|resourcesmanagers|layoutmanagers|mapcards|mininavpanel|search|services)/')),
    ('hu-core', re.compile(r'^com/fenvovel/lahaina/')),
    ('phone-setup-screens', re.compile(r'^com/fenvovel/scout/module/(splash|login|initialpermission|accessoryconnected|screenlock|preference|legal|upgrade|webview|share|rating|reportissue|secretkeys|tts)/|^com/fenvovel/scout/module/dashboard/CarConnectTutorialActivity')),
    ('phone-screens', re.compile(r'^com/fenvovel/scout/module/|^com/fenvovel/searchwidget/')),
    ('engines', re.compile(r'^com/fenvovel/(positionengine|map/engine)/')),
    ('services', re.compile(r'^com/fenvovel/(user|map|entity|ad|speech|filesync)/|^com/fenvovel/scout/service/')),
    ('shell', re.compile(r'.')),
]

def part_of(path):
    return next(name for name, rx in PARTS if rx.search(path))

def load():
    listed = {}
    for f in EXCLUDED.glob('*.txt'):
        for line in f.read_text().splitlines():
            line = line.split('#')[0].strip()
            if line:
                listed[line] = f.stem
    return listed

def save(paths):
    by_part = {}
    for p in sorted(paths):
        by_part.setdefault(part_of(p), []).append(p)
    for name, _ in PARTS:  # an empty list stays, so that lists merge as sets
        items = by_part.get(name, [])
        (EXCLUDED / f'{name}.txt').write_text(''.join(p + '\n' for p in items))

ERR = re.compile(r'filtered-src/(\S+?\.(?:java|kt))(?::\[|: \()')

def main():
    EXCLUDED.mkdir(exist_ok=True)
    listed = load()
    excluded = set(listed)
    if '--retry' in sys.argv:
        parts = sys.argv[sys.argv.index('--retry') + 1:]
        excluded = {p for p, part in listed.items() if 'all' not in parts and part not in parts}
        save(excluded)
    for round_ in range(40):
        log = subprocess.run(['mvn', '-o', '-q', 'compile'], cwd=BASE, capture_output=True, text=True).stdout
        failing = set(m.group(1) for m in ERR.finditer(log)) - excluded
        failing = {p for p in failing if (SRC / p).exists()}
        if 'BUILD FAILURE' not in log and 'ERROR' not in log:
            print(f'compiles, {len(excluded)} files excluded')
            return 0
        if not failing:
            sys.stdout.write(log[-6000:])
            print('build fails on something that is not a first-commit file')
            return 1
        excluded |= failing
        save(excluded)
        print(f'round {round_}: +{len(failing)} excluded, {len(excluded)} in all', flush=True)
    return 1

if __name__ == '__main__':
    sys.exit(main())
