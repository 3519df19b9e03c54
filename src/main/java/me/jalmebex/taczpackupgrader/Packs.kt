/*
 * Recursively collects packs under a path and drops paths that shouldUpgrade rejects; a
 * gunpack.meta.json file yields what initializePack returns for its parent directory.
 */
package me.jalmebex.taczpackupgrader

import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.extension
import kotlin.io.path.name

fun Upgrader.iteratePacks(path: Path, destinationDirectory: Path): Iterator<Path> = iterator {
    if (!Upgrader.shouldUpgrade(path)) return@iterator

    if (Files.isRegularFile(path)) {
        if (path.name == "gunpack.meta.json") {
            yield(Upgrader.initializePack(path.parent, destinationDirectory))
        }
    } else {
        Files.newDirectoryStream(path, "*").use {
            // Entries that resolve to the directory itself are skipped, so the walk cannot revisit
            // it.
            for (entry in it) if (!Files.isSameFile(entry, path)) yieldAll(
                Upgrader.iteratePacks(
                    entry,
                    destinationDirectory
                )
            )
        }

        // Directories stop here, so the zip check below applies only to regular files.
        return@iterator
    }

    // Archives are unpacked first and the unpacked result is searched for packs
    if (path.extension == "zip") yieldAll(Upgrader.iteratePacks(Upgrader.initializePack(path, destinationDirectory), destinationDirectory))
}
