/*
 * Copies gun packs into a destination directory, whether a pack is a folder or an archive file,
 * and main prints each path that Upgrader.iteratePacks yields for a source and a destination.
 */
package me.jalmebex.taczpackupgrader

import java.nio.file.FileSystems
import java.nio.file.Path
import kotlin.io.path.*

@OptIn(ExperimentalPathApi::class)
object Upgrader {
    fun shouldUpgrade(path: Path): Boolean = path.isReadable()

    fun initializePack(path: Path, destinationDirectory: Path): Path {
        // A non-directory is opened as a zip file system, and its root is copied, so pack.zip
        // becomes destination/pack.
        if (!path.isDirectory()) return FileSystems.newFileSystem(path).use {
            copy(it.getPath("/"), destinationDirectory.resolve(path.nameWithoutExtension))
        }
        // A pack folder found in an unpacked zip already stands in destinationDirectory.
        return if (path.startsWith(destinationDirectory)) path else copy(path, destinationDirectory.resolve(path.name))
    }

    // Creates target's parent directories first and overwrites existing files so that repeated
    // runs succeed; returns target.
    private fun copy(source: Path, target: Path) =
        source.copyToRecursively(target.createParentDirectories(), followLinks = false, overwrite = true)
}

fun main(args: Array<String>) {
    if (args.size != 2) println("Usage: <source> <destination>")
    else Upgrader.iteratePacks(Path.of(args[0]), Path.of(args[1])).forEach(::println)
}
