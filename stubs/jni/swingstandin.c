/*
 * Stand-in for the swing-analysis algorithm's path reconstruction and ball model: plain
 * formulas, not the real algorithm, computed from the capture each time.
 *
 * Paths: the club is a rod down the sensor's y axis, ClubLength long (metres), turned by the
 * integrated gyro angles (about x, then y, then z). The club head is its end; the grip a fixed
 * fraction (GRIP_FRACTION) of the way down from the butt.
 * Launch: ball speed = impact speed x (1.5 - 0.01 x loft); vertical launch = 0.85 x dynamic loft;
 * horizontal launch = 0.85 x face + 0.15 x path; back spin = 200 rpm per degree of dynamic loft;
 * side spin = 200 rpm per degree of face to path.
 * Flight: the drag-free trajectory of that launch, a point every 0.1 s up to the landing.
 */
#include <math.h>
#include "../../src/main/jni/itrainer.h"

#define GRIP_FRACTION 0.15
#define INCH 0.0254
#define YARD 0.9144
#define GRAVITY 9.81
#define RAD(deg) ((deg) * M_PI / 180.0)

/* the point (0, -length, 0) turned by angles about x, y then z */
static void turn(const double angles[3], double length, double out[3])
{
	double ax = RAD(angles[0]), ay = RAD(angles[1]), az = RAD(angles[2]);
	double x = 0, y = -length * cos(ax), z = -length * sin(ax);
	double x2 = x * cos(ay) + z * sin(ay), z2 = -x * sin(ay) + z * cos(ay);
	out[0] = x2 * cos(az) - y * sin(az);
	out[1] = x2 * sin(az) + y * cos(az);
	out[2] = z2;
}

void clubPaths(const SwingFileHeader *header, const double (*angles)[3], int count, double (*head)[3], double (*grip)[3])
{
	double length = header->clubLength * INCH;
	for (int i = 0; i < count; i++) {
		turn(angles[i], length, head[i]);
		turn(angles[i], length * GRIP_FRACTION, grip[i]);
	}
}

void ballLaunch(const SwingFileHeader *header, BallLaunch *launch)
{
	launch->ballMph = header->impMph * (1.5 - 0.01 * header->clubLoft);
	launch->launchV = 0.85 * header->dynamicLoft;
	launch->launchH = 0.85 * header->faceImpact + 0.15 * header->pathImpact;
	launch->spinV = 200 * header->dynamicLoft;
	launch->spinH = 200 * (header->faceImpact - header->pathImpact);
}

int ballFlight(const BallLaunch *launch, double (*points)[3], int max, double *carry, double *side, double *apex, double *seconds)
{
	double v = launch->ballMph * 0.44704;
	double vx = v * cos(RAD(launch->launchV)) * cos(RAD(launch->launchH));
	double vy = v * cos(RAD(launch->launchV)) * sin(RAD(launch->launchH));
	double vz = v * sin(RAD(launch->launchV));
	double total = vz > 0 ? 2 * vz / GRAVITY : 0;
	int count = 0;
	for (double t = 0; count < max - 1 && t < total; t += 0.1, count++) {
		points[count][0] = vx * t / YARD;
		points[count][1] = vy * t / YARD;
		points[count][2] = (vz * t - GRAVITY * t * t / 2) / YARD;
	}
	points[count][0] = vx * total / YARD;
	points[count][1] = vy * total / YARD;
	points[count][2] = 0;
	*carry = points[count][0];
	*side = points[count][1];
	*apex = vz * vz / (2 * GRAVITY) / YARD;
	*seconds = total;
	return count + 1;
}
