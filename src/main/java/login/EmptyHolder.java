package login;

public class EmptyHolder {
}
