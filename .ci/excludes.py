#!/usr/bin/env python3
"""Finds the largest set of main sources that compiles (dropping, round by round, every file javac
reports an error in) and writes the rest into pom.xml's compiler excludes list.
Run from the project root after `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt`."""
import os, re, subprocess, sys, tempfile

cp = open("target/cp.txt").read().strip()
main = sorted(os.path.join(r, f) for r, _, fs in os.walk("src/main/java") for f in fs if f.endswith(".java"))
stubs = sorted(os.path.join(r, f) for r, _, fs in os.walk("stubs") for f in fs if f.endswith(".java"))
keep = set(main)
while True:
    out = tempfile.mkdtemp()
    r = subprocess.run(["javac", "--release", "8", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8",
                        "-sourcepath", out, "-cp", cp, "-d", out] + sorted(keep) + stubs,
                       capture_output=True, text=True)
    bad = set(m for m in re.findall(r"^(\S+\.java):\d+: error", r.stderr, re.M))
    if r.returncode == 0:
        break
    if not bad & keep:
        sys.exit(r.stderr)
    keep -= bad
excluded = [os.path.relpath(f, "src/main/java") for f in main if f not in keep]
pom = open("pom.xml").read()
pom = re.sub(r"(<!-- Files that do not compile yet; this list only shrinks. -->\s*<excludes>).*?(\s*</excludes>)",
             lambda m: m.group(1) + "".join("\n            <exclude>%s</exclude>" % e for e in excluded) + m.group(2),
             pom, flags=re.S)
open("pom.xml", "w").write(pom)
print("compiles: %d of %d main files; excluded: %d" % (len(keep), len(main), len(excluded)))
