package app.markers;

public class ReservedA {
}
