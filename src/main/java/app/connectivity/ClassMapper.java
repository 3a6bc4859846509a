package app.connectivity;

public interface ClassMapper {
    Class mapClass(Class cls);
}
