#!/usr/bin/env python3
"""Writes R.java for an AAR's package from its R.txt (standard input): python3 r-txt-to-java.py PACKAGE OUTDIR."""
import collections, os, sys
package, out = sys.argv[1], sys.argv[2]
types = collections.OrderedDict()
for line in sys.stdin:
    parts = line.split(None, 3)
    if len(parts) == 4:
        types.setdefault(parts[1], []).append(f'    public static {parts[0]} {parts[2]} = {parts[3].strip()};')
if types:
    folder = os.path.join(out, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for kind, fields in types.items():
            f.write(f'  public static final class {kind} {{\n' + '\n'.join(fields) + '\n  }\n')
        f.write('}\n')
