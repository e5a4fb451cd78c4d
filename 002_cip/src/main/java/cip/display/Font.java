package cip.display;

public class Font {
}
