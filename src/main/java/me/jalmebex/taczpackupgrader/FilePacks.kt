package me.jalmebex.taczpackupgrader

import java.nio.file.Files
import java.nio.file.Path

fun Upgrader.iterateFilePacks(path: Path, predicate: (Path) -> Boolean): Iterator<Path> = iterator {
    if (!Files.isDirectory(path)) return@iterator

    Files.newDirectoryStream(path, "*").use {
        for (it in it) {
            // Only regular files directly inside path are tested; subdirectories are not
            // descended.
            if (Files.isRegularFile(it) && predicate(it)) yield(it)
        }
    }
}
