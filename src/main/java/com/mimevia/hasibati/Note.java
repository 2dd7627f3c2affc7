/*
 * Holds one note's text, which toString returns for display.
 */
package com.mimevia.hasibati;

public class Note {
    private String text;

    public Note(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
