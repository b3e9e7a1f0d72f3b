package com.sylalia.miamitrolley.providers;

public class ZipFileContentProvider {
}
