/*
 * UTMRegistration: a value type the model components import; they use no member of it.
 */
package commonutilities;

public class UTMRegistration
{
}
