package cip.display;

public class ExecuteItem {
}
