package org.kymjs.kjframe.widget;

/**
 * Empty entry point with no statements; running it does nothing.
 */
public class Snippet {

    public static void main(String[] args) {
    }

}
