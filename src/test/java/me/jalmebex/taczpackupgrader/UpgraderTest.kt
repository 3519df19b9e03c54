/*
 * Builds a temporary source tree with a folder pack, a zip pack and a zip nested inside a zip. It
 * checks the paths main prints across two runs and that a missing source yields nothing. It also
 * checks the rules for finding packs.
 */
package me.jalmebex.taczpackupgrader

import java.io.*
import java.util.zip.*
import kotlin.io.path.*
import kotlin.test.*

class UpgraderTest {
    // The source directory exists only after write is called, which the missing-source test relies
    // on.
    private val source = createTempDirectory().resolve("source")
    private val destination = source.resolveSibling("destination")

    private fun write(file: String, bytes: ByteArray = byteArrayOf()) = source.resolve(file).createParentDirectories().writeBytes(bytes)

    // Returns an in-memory zip with one entry; passing another zip call as bytes nests one archive
    // inside another.
    private fun zip(name: String, bytes: ByteArray = byteArrayOf()) = ByteArrayOutputStream().also {
        ZipOutputStream(it).use { zip -> zip.putNextEntry(ZipEntry(name)); zip.write(bytes) }
    }.toByteArray()

    @Test
    fun mainPutsFolderZipAndNestedZipPacksIntoDestinationAgainAndAgain() {
        write("folder/sounds/shot.ogg")
        write("folder/gunpack.meta.json")
        write("pack.zip", zip("gun/gunpack.meta.json"))
        write("outer.zip", zip("inner.zip", zip("gun/gunpack.meta.json")))
        // The second run writes into an already filled destination and must print the same three
        // lines.
        repeat(2) {
            val stdout = System.out
            val out = ByteArrayOutputStream().also { System.setOut(PrintStream(it)) }
            // Stdout is restored in finally even if main throws.
            try { main(arrayOf("$source", "$destination")) } finally { System.setOut(stdout) }
            // The nested pack is named after inner.zip, not outer.zip, which gives inner/gun.
            assertEquals(listOf("folder", "inner/gun", "pack/gun").map { "$destination/$it" }, out.toString().trim().lines().sorted())
        }
        assertTrue(destination.resolve("folder/sounds/shot.ogg").exists())
    }

    @Test
    fun iteratePacksSkipsMissingSource() = assertFalse(Upgrader.iteratePacks(source, destination).hasNext())

    @Test
    fun directoryPacksAreNotSearchedFurther() {
        // Because a/b sits inside pack a, only a and c/d are expected.
        listOf("a", "a/b", "c/d").forEach { write("$it/gunpack.meta.json") }
        assertEquals(setOf(source.resolve("a"), source.resolve("c/d")), Upgrader.iterateDirectoryPacks(source).asSequence().toSet())
    }

    @Test
    fun filePacksAreDirectRegularFilesThePredicateAccepts() {
        // c.zip is a directory, so d.zip is nested, and only a.zip is a direct regular file.
        listOf("a.zip", "b.txt", "c.zip/d.zip").forEach(::write)
        assertEquals(listOf(source.resolve("a.zip")), Upgrader.iterateFilePacks(source) { it.extension == "zip" }.asSequence().toList())
    }
}
