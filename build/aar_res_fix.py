#!/usr/bin/env python3
"""Makes an AAR's res/ readable by Debian's aapt (v1): the <id> tag becomes <item type="id">,
layouts declare the ids they point at (@id -> @+id), and an attribute listed twice in one
declare-styleable is listed once, and a platform attribute is not given a format again."""
import pathlib, re, sys

for path in pathlib.Path(sys.argv[1]).rglob('*.xml'):
    text = path.read_text(encoding='utf-8')
    new = re.sub(r'<id name="([^"]*)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
    if path.parent.name.startswith('layout'):
        new = new.replace('"@id/', '"@+id/')
    if path.parent.name.startswith('values'):
        def dedupe(match):
            seen, out = set(), []
            for line in match.group(0).split('\n'):
                m = re.search(r'<attr name="([^"]*)"', line)
                if m and m.group(1) in seen and line.strip().endswith('/>'):
                    continue
                if m:
                    seen.add(m.group(1))
                out.append(line)
            return '\n'.join(out)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', new)
        new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, new, flags=re.S)
    if new != text:
        path.write_text(new, encoding='utf-8')
