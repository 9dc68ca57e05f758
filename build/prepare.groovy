// Android build steps that Maven has no plugin for here (run by gmavenplus in the initialize phase):
// unpack the AARs, make their resources readable by Debian's aapt (v1, API 29 framework), move the
// two com.android.support-based libraries to the androidx names, put the AAR classes on the
// classpath, run aapt for the app's R and resources.ap_, and write one R class per library.
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

def base = project.basedir
def target = new File(project.build.directory)
def appRes = new File(base, 'src/main/res')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def unpacked = new File(target, 'aar')
def classes = new File(target, 'classes')
def rDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
def stamp = new File(target, 'aar/.done')

// android.support names used by material-dialogs 0.9.6.0 and materialprogressbar 1.4.2
def relocations = [
    ['android/support/annotation/', 'androidx/annotation/'],
    ['android/support/v4/content/', 'androidx/core/content/'],
    ['android/support/v4/graphics/', 'androidx/core/graphics/'],
    ['android/support/v4/util/', 'androidx/collection/'],
    ['android/support/v4/view/', 'androidx/core/view/'],
    ['android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'],
    ['android/support/v7/widget/GridLayoutManager', 'androidx/recyclerview/widget/GridLayoutManager'],
    ['android/support/v7/widget/LinearLayoutManager', 'androidx/recyclerview/widget/LinearLayoutManager'],
    ['android/support/v7/widget/', 'androidx/appcompat/widget/'],
]
def relocate = { String name ->
    def rule = relocations.find { name.startsWith(it[0]) }
    rule ? rule[1] + name.substring(rule[0].length()) : name
}
def remapper = new Remapper() {
    @Override
    String map(String internalName) { relocate(internalName) }
}

// The Android Extensions plugin on Maven Central is built for the embeddable compiler; the Maven
// plugin runs the plain one, which keeps IntelliJ's own package names.
def kae = new File(target, 'kotlin-android-extensions.jar')
def kaePlugin = new File(target, 'kotlin-android-extensions-plugin.jar')
if (!kaePlugin.exists() || kaePlugin.lastModified() < kae.lastModified()) {
    def intellij = new Remapper() {
        @Override
        String map(String name) { name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring(21) : name }
    }
    new ZipOutputStream(new FileOutputStream(kaePlugin)).withCloseable { out ->
        new ZipFile(kae).withCloseable { zip ->
            zip.entries().each { ZipEntry e ->
                if (e.directory) return
                byte[] data = zip.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def writer = new ClassWriter(0)
                    new ClassReader(data).accept(new ClassRemapper(writer, intellij), 0)
                    data = writer.toByteArray()
                }
                out.putNextEntry(new ZipEntry(e.name))
                out.write(data)
                out.closeEntry()
            }
        }
    }
}

def newest = ([manifest] + (appRes.exists() ? appRes.listFiles().collect { it.listFiles() as List }.flatten() : []))*.lastModified().max()
if (stamp.exists() && apk.exists() && apk.lastModified() >= newest) {
    log.info('Android resources up to date')
    return
}

unpacked.deleteDir()
unpacked.mkdirs()
classes.mkdirs()
def merged = new ZipOutputStream(new FileOutputStream(new File(target, 'aar-classes.jar')))
def seen = [] as Set
def resDirs = []
def libraries = [:]

new File(target, 'aars').listFiles().findAll { it.name.endsWith('.aar') }.sort().each { aar ->
    def dir = new File(unpacked, aar.name - '.aar')
    def support = aar.name.startsWith('com.afollestad') || aar.name.startsWith('me.zhanghai')
    new ZipFile(aar).withCloseable { zip ->
        zip.entries().each { ZipEntry e ->
            if (e.directory) return
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.bytes = zip.getInputStream(e).bytes
        }
    }
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.each { jar ->
        new ZipFile(jar).withCloseable { zip ->
            zip.entries().each { ZipEntry e ->
                if (e.directory || e.name.startsWith('META-INF/')) return
                byte[] data = zip.getInputStream(e).bytes
                if (support && e.name.endsWith('.class')) {
                    def writer = new ClassWriter(0)
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0)
                    data = writer.toByteArray()
                }
                def out = new File(classes, e.name)
                out.parentFile.mkdirs()
                out.bytes = data
                if (seen.add(e.name)) {
                    merged.putNextEntry(new ZipEntry(e.name))
                    merged.write(data)
                    merged.closeEntry()
                }
            }
        }
    }
    def res = new File(dir, 'res')
    if (res.exists()) {
        res.eachFileRecurse { f ->
            if (!f.file || !f.name.endsWith('.xml')) return
            def folder = f.parentFile.name
            def text = f.getText('UTF-8')
            def fixed = text
            if (folder.startsWith('values')) {
                fixed = fixed.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
                fixed = fixed.replaceAll(/(<attr name="android:[^"]*")\s+format="[^"]*"/, '$1')
                fixed = fixed.replaceAll(/<attr\s+format="[^"]*"\s+(name="android:)/, '<attr $1')
            }
            if (folder.startsWith('layout') || folder.startsWith('xml') || folder.startsWith('menu')) {
                fixed = fixed.replace('"@id/', '"@+id/')
            }
            if (support) {
                fixed = fixed.replaceAll(/android\.support\.[A-Za-z0-9.]+/) { String n -> relocate(n.replace('.', '/')).replace('/', '.') }
            }
            if (fixed != text) f.setText(fixed, 'UTF-8')
        }
        resDirs << res
    }
    def symbols = new File(dir, 'R.txt')
    if (symbols.exists() && symbols.size() > 0) {
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        libraries[pkg] = (libraries[pkg] ?: []) + symbols.readLines().findAll { it.trim() }
    }
}
merged.close()

rDir.deleteDir()
rDir.mkdirs()
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '--min-sdk-version', '21', '--target-sdk-version', '29',
               '-M', manifest.path, '-I', '/usr/share/android-framework-res/framework-res.apk',
               '-S', appRes.path] + resDirs.collectMany { ['-S', it.path] } +
              ['-J', rDir.path, '-F', apk.path, '--output-text-symbols', target.path]
def process = new ProcessBuilder(command).redirectErrorStream(true).start()
def output = process.inputStream.text
if (process.waitFor() != 0) throw new IllegalStateException('aapt failed:\n' + output)
new File(target, 'assets').mkdirs()

// Library R classes: each library's own symbols, with the values aapt gave the app.
def values = [:]
new File(target, 'R.txt').eachLine { line ->
    def m = line =~ /^(\S+) (\S+) (\S+) (.*)$/
    if (m) values[m[0][2] + ' ' + m[0][3]] = [m[0][1], m[0][4]]
}
libraries.each { pkg, lines ->
    if (pkg == 'com.ixvivio.findbest') return
    def byType = new TreeMap()
    lines.each { line ->
        def parts = line.split(' ', 4)
        def key = parts[1] + ' ' + parts[2]
        if (values[key]) byType.computeIfAbsent(parts[1]) { new TreeMap() }[parts[2]] = values[key]
    }
    def src = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    byType.each { type, names ->
        src << "  public static final class ${type} {\n"
        names.each { name, v ->
            if (v[0] == 'int[]') src << "    public static int[] ${name} = ${v[1]};\n"
            else src << "    public static int ${name} = ${v[1]};\n"
        }
        src << "  }\n"
    }
    src << "}\n"
    def file = new File(rDir, pkg.replace('.', '/') + '/R.java')
    file.parentFile.mkdirs()
    file.text = src.toString()
}
stamp.text = 'done'
