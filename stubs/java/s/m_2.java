package s;

/** Stands in for appcompat's MenuBuilder; the code only passes menus on and compares them. */
public class m_2 {
}
