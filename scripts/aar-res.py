"""Rewrites an AAR's res folder so that Debian's aapt reads it: ids declared as items, ids
declared where first used, and android: attrs in styleables without format and only once."""
import pathlib, re, sys

for path in pathlib.Path(sys.argv[1]).rglob("*.xml"):
    text = path.read_text(encoding="utf-8")
    new = re.sub(r'<id name="', '<item type="id" name="', text).replace('"@id/', '"@+id/')
    if path.parent.name.startswith("values"):
        new = re.sub(r'(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'(<attr[^>]*)format="[^"]*"([^>]*name="android:)', r'\1\2', new)

        def once(match):
            seen = set()

            def keep(attr):
                name = re.search(r'name="([^"]*)"', attr.group(0)).group(1)
                if name in seen:
                    return ""
                seen.add(name)
                return attr.group(0)
            return re.sub(r'<attr[^>]*?(/>|>.*?</attr>)', keep, match.group(0), flags=re.S)
        new = re.sub(r'<declare-styleable.*?</declare-styleable>', once, new, flags=re.S)
    if new != text:
        path.write_text(new, encoding="utf-8")
