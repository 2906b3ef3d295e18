package app.markers;

public class ReservedB {
}
